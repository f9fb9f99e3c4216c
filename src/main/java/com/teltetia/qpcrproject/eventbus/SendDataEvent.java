package com.teltetia.qpcrproject.eventbus;

/**
 * A frame (uppercase hex) for the instrument. Posted on the main thread and delivered there at
 * once, so one shared instance serves all senders.
 */
public class SendDataEvent {
    // SerialPortService.send compares the data with "" before sending.
    private String data = "";

    private static SendDataEvent mSendDataEvent = null;

    public static SendDataEvent getInstance() {
        if (mSendDataEvent == null) {
            synchronized (SendDataEvent.class) {
                if (mSendDataEvent == null) {
                    mSendDataEvent = new SendDataEvent();
                }
            }
        }
        return mSendDataEvent;
    }

    public SendDataEvent() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
