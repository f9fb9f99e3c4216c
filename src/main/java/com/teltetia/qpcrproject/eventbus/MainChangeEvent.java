/*
 * Carries one int for an event message. getInstance lazily creates one shared object whose data
 * persists between uses. The constructors build separate, independent events. Calling setData on
 * the shared object changes it for every holder.
 */
package com.teltetia.qpcrproject.eventbus;

public class MainChangeEvent {
    private int data;

    public MainChangeEvent() {

    }

    private static MainChangeEvent mMainChangeEvent = null;

    public static MainChangeEvent getInstance() {
        if (mMainChangeEvent == null) {
            synchronized (MainChangeEvent.class) {
                if (mMainChangeEvent == null) {
                    mMainChangeEvent= new MainChangeEvent();
                }
            }
        }
        return mMainChangeEvent;
    }


    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public MainChangeEvent(int data) {
        this.data = data;
    }
}
