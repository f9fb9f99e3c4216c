package com.teltetia.qpcrproject.eventbus;

/**
 * A frame (uppercase hex) for the PC program. Posted on the main thread; one shared instance.
 */
public class TcpSendDataEvent {
    private String data = "";

    private static TcpSendDataEvent mTcpSendDataEvent = null;

    public static TcpSendDataEvent getInstance() {
        if (mTcpSendDataEvent == null) {
            synchronized (TcpSendDataEvent.class) {
                if (mTcpSendDataEvent == null) {
                    mTcpSendDataEvent = new TcpSendDataEvent();
                }
            }
        }
        return mTcpSendDataEvent;
    }

    public TcpSendDataEvent() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
