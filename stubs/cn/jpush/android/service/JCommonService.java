/*
 * Stand-in for the JPush Android SDK's cn.jpush.android.service.JCommonService: the base of the
 * app's JPushService. JPush is never initialised in the app, so this is a plain Service that
 * nothing binds to.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    public JCommonService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
