package com.teltetia.qpcrproject.util;

import android.util.Log;

/**
 * Log output gated by JudgeUtils.debuggerLevel (an android.util.Log priority: INFO by default,
 * DEBUG in the debug mode). Messages may be null (callers pass e.getMessage()).
 */
public class LogUtil {

    public static void D(String tag, String msg) {
        if (JudgeUtils.getDebuggerLevel() <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void I(String tag, String msg) {
        if (JudgeUtils.getDebuggerLevel() <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
