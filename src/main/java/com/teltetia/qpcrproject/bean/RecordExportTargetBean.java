/*
 * Holds one exported record as plain fields: an int cycle, an int hold_position, a String
 * target_name and two longs, rn and Delta_Rn. The five-argument constructor fills all of them at
 * once, while the empty one leaves the numbers at zero and target_name null for the setters to
 * fill later.
 */
package com.teltetia.qpcrproject.bean;

public class RecordExportTargetBean {
    private int cycle;//循环数
    private int hold_position;//孔位
    private String target_name;//Target_Name;
    private long rn;
    private long Delta_Rn;

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getHold_position() {
        return hold_position;
    }

    public void setHold_position(int hold_position) {
        this.hold_position = hold_position;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public long getRn() {
        return rn;
    }

    public void setRn(long rn) {
        this.rn = rn;
    }

    public long getDelta_Rn() {
        return Delta_Rn;
    }

    public void setDelta_Rn(long delta_Rn) {
        // The parameter is spelled delta_Rn with a lowercase d, so this bare assignment already
        // reaches the field Delta_Rn without needing this.
        Delta_Rn = delta_Rn;
    }

    public RecordExportTargetBean(int cycle, int hold_position, String target_name, long rn, long delta_Rn) {
        this.cycle = cycle;
        this.hold_position = hold_position;
        this.target_name = target_name;
        this.rn = rn;
        Delta_Rn = delta_Rn;
    }

    public RecordExportTargetBean() {
    }
}
