package com.teltetia.qpcrproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity when it is created and never bound; nothing is sent to it and nothing is
 * read from it. The PC finds the instrument through UdpHelper, which SerialPortService runs, so
 * this service only stays started.
 */
public class BroadcastService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
