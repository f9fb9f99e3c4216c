/*
 * Carries a data string and a content string. getInstance returns one lazily created shared
 * object. setData(data, content) overwrites both fields together, and setContent changes only
 * content, so every holder of the shared object sees the change. The constructors create
 * independent events, and the one-argument form leaves content null.
 */
package com.teltetia.qpcrproject.eventbus;

public class ResetEvent {
    private String data;
    private String content;

    public ResetEvent() {

    }

    private static ResetEvent mResetEvent = null;

    public static ResetEvent getInstance() {
        if (mResetEvent == null) {
            synchronized (ResetEvent.class) {
                if (mResetEvent == null) {
                    mResetEvent = new ResetEvent();
                }
            }
        }
        return mResetEvent;
    }


    public String getContent(){
        return content;
    }

    public String getData() {
        return data;
    }

    public ResetEvent(String data) {
        this.data = data;
    }

    public ResetEvent(String data,String content) {
        this.data = data;
        this.content=content;
    }

    public void setData(String data,String content) {
        this.data = data;
        this.content=content;
    }

    public void setContent(String content){
        this.content=content;
    }
}
