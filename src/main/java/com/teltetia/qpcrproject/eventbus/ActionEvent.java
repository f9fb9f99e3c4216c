package com.teltetia.qpcrproject.eventbus;

public class ActionEvent {
    private String tank;
    private int statue;

    private static ActionEvent mActionEvent = null;

    /**
     * Every call returns the same shared object and overwrites its statue, so holders of an
     * earlier result see the new value. Use the constructors for separate events.
     */
    public static ActionEvent getInstance(int statue) {
        if (mActionEvent == null) {
            synchronized (ActionEvent.class) {
                if (mActionEvent == null) {
                    mActionEvent = new ActionEvent();
                }
            }
        }
        mActionEvent.setStatue(statue);
        return mActionEvent;
    }

    public ActionEvent() {

    }

    public ActionEvent(int statue) {
        this.statue = statue;
    }

    public String getTank() {
        return tank;
    }

    public void setTank(String tank) {
        this.tank = tank;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
