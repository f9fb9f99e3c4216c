package com.teltetia.qpcrproject.eventbus;

/**
 * A frame (uppercase hex) that came from the instrument. It is posted from the serial read
 * thread and delivered later on the main thread, so getInstance() gives a new event each time:
 * a frame arriving before the previous one is delivered must not overwrite it.
 */
public class SerialPortReceiveDataEvent {
    private String data;

    public static SerialPortReceiveDataEvent getInstance() {
        return new SerialPortReceiveDataEvent();
    }

    public SerialPortReceiveDataEvent() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
