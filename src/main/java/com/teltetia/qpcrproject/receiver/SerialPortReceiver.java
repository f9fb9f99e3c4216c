/*
 * Receives broadcasts carrying a message string, drops empty, repeated or too-short ones, and
 * routes the rest by kind to one IMessageListener. A single process-wide instance comes from
 * getInstance, and the listener is set separately. If no listener is set, messages are still
 * parsed but nothing is delivered. MessageUtil parses each message through setContent before any
 * of its kind checks run.
 */
package com.teltetia.qpcrproject.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltetia.qpcrproject.interf.IMessageListener;
import com.teltetia.qpcrproject.util.MessageUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;

public class SerialPortReceiver extends BroadcastReceiver {
    private static SerialPortReceiver mReceiver = null;

    public static SerialPortReceiver getInstance() {
        if (mReceiver == null) {
            synchronized (SerialPortReceiver.class) {
                if (mReceiver == null) {
                    mReceiver = new SerialPortReceiver();
                }
            }
        }
        return mReceiver;
    }

    private IMessageListener listener;

    public void setMessageListener(IMessageListener listener) {
        this.listener = listener;
    }

    public MessageUtil mUtils;


    private String myData = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = (intent.getStringExtra(ParameterUtil.EXTRA_DATA) == null)
                ? "" : intent.getStringExtra(ParameterUtil.EXTRA_DATA);
        // A message equal to the previously accepted one is ignored, so a repeated broadcast is
        // handled once.
        if (data.equals(myData) || data == null || data.equals("")) return;
        mUtils = MessageUtil.getInstance(context);
        // Stored before the length check, so a too-short message still blocks an identical repeat.
        myData = data;
        if (data.length() < ParameterUtil.COMMAND_FRAME_BASE_LENGTH) return;
        mUtils.setContent(data);
        if (mUtils.ACK()) {
            if (listener != null)
                listener.getACK(data);
        }
        // When isACK holds, nothing more is dispatched. Otherwise kinds are tried in the order
        // data, result, warning, info, and only the first match is delivered.
        if (mUtils.isACK())
            return;

        if (mUtils.DATA()) {
            if (listener != null)
                listener.getData(data);
            return;
        }

        if (mUtils.RESULT()) {
            if (listener != null)
                listener.getResult(data);
            return;
        }

        if (mUtils.WARNING()) {
            if (listener != null) {
                listener.getWarning(data);
            }
            return;
        }

        if (mUtils.INFO()) {
            if (listener != null) {
                listener.getInfo(data);
            }
            return;
        }

    }
}
