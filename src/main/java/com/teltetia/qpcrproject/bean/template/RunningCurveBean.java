/*
 * Pairs an int channel with a long index_value; both start at zero and are read and written
 * through plain getters and setters.
 */
package com.teltetia.qpcrproject.bean.template;

public class RunningCurveBean {
    private int channel;
    private long index_value;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getIndex_value() {
        return index_value;
    }

    public void setIndex_value(long index_value) {
        this.index_value = index_value;
    }
}
