package com.teltetia.qpcrproject.bean;

/**
 * One row of a diagnostic list: a label and the value typed into (or read back for) it.
 */
public class StepperMotorBean {
    private String name;
    private String data;

    public StepperMotorBean(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
