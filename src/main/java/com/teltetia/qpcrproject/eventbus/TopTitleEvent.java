/*
 * Event carrying one title string, set at construction and replaceable through its setter.
 */
package com.teltetia.qpcrproject.eventbus;

public class TopTitleEvent {
    private String top_title;

    public TopTitleEvent(String top_title) {
        this.top_title = top_title;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }
}
