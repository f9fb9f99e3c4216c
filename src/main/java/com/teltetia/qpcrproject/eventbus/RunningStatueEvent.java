package com.teltetia.qpcrproject.eventbus;

/**
 * State of the run: 179 finished, 182 stopped (ParameterUtil).
 */
public class RunningStatueEvent {
    private int statue;

    public RunningStatueEvent(int statue) {
        this.statue = statue;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
