package com.teltetia.qpcrproject.eventbus;

public class ActionEvent {
    private String tank;
    private int status;

    private static ActionEvent mActionEvent = null;

    /**
     * Every call returns the same shared object and overwrites its status, so holders of an
     * earlier result see the new value. Use the constructors for separate events.
     */
    public static ActionEvent getInstance(int status) {
        if (mActionEvent == null) {
            synchronized (ActionEvent.class) {
                if (mActionEvent == null) {
                    mActionEvent = new ActionEvent();
                }
            }
        }
        mActionEvent.setStatus(status);
        return mActionEvent;
    }

    public ActionEvent() {

    }

    public ActionEvent(int status) {
        this.status = status;
    }

    public String getTank() {
        return tank;
    }

    public void setTank(String tank) {
        this.tank = tank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
