package com.teltetia.qpcrproject.eventbus;

/**
 * A frame (uppercase hex) to send to the instrument as a warning.
 */
public class WarningEvent {
    private String data;

    public WarningEvent() {
    }

    public WarningEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
