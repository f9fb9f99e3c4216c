package com.teltetia.qpcrproject.eventbus;

/**
 * A frame (uppercase hex) received from the PC program.
 */
public class TcpReceiveDataEvent {
    private String data;

    public TcpReceiveDataEvent() {
    }

    public TcpReceiveDataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
