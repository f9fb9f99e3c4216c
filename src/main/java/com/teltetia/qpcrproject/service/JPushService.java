/*
 * Service subclass of the JPush JCommonService with no behaviour of its own.
 */
package com.teltetia.qpcrproject.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

    public JPushService() {
        super();
    }
}
