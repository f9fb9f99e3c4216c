/*
 * Carries the run state code posted on EventBus; the value is stored as given and not checked
 * against the known codes.
 */
package com.teltetia.qpcrproject.eventbus;

/**
 * State of the run: 179 finished, 182 stopped (ParameterUtil).
 */
public class RunningStatusEvent {
    private int status;

    public RunningStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
