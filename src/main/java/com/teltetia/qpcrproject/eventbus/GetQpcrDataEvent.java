package com.teltetia.qpcrproject.eventbus;

/**
 * Asks the run screen to drop the fluorescence it collected: "qpcr_clear" or "melt_clear".
 */
public class GetQpcrDataEvent {
    private String state;

    public GetQpcrDataEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
