package com.teltetia.qpcrproject.eventbus;

/**
 * Time left in the run, in milliseconds.
 */
public class CycleTimeEvent {
    private long time;

    public CycleTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
