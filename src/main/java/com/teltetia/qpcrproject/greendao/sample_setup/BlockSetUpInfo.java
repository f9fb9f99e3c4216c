/*
 * Holds one block setup record: an id, a selection flag, a color int, experiment and machine
 * identifiers, a sample name, a note and a list of TargetSetUpInfo entries. BlockSetUpInfoDao
 * creates it through the full constructor when loading a row and refreshes it through the setters.
 * The DAO stores the target list in a single text column through its converter.
 */
package com.teltetia.qpcrproject.greendao.sample_setup;

import java.util.List;

/**
 * Entity mapped to table "BLOCK_SET_UP_INFO".
 */
public class BlockSetUpInfo {

    /**
     * Null until inserted; BlockSetUpInfoDao then copies SQLite's row id in through setId.
     */
    private Long id;
    /**
     * Stored as 1 or 0 in a NOT NULL integer column, and any nonzero stored value reads back as
     * true.
     */
    private boolean selected;
    /**
     * Stored unchanged in a NOT NULL integer column and 0 until set.
     */
    private int color;
    private String experiment_no;
    private String experiment_name;
    private String sample_name;
    private String note;
    /**
     * The getter and setter hand the same list reference in and out, so changing the returned list
     * changes this object directly.
     */
    private List<TargetSetUpInfo> targetSetUpInfos;
    private String machine_no;

    /**
     * Parameters follow the order in which the DAO reads columns, with targetSetUpInfos before
     * machine_no.
     */
    public BlockSetUpInfo(Long id, boolean selected, int color, String experiment_no, String experiment_name, String sample_name, String note, List<TargetSetUpInfo> targetSetUpInfos, String machine_no) {
        this.id = id;
        this.selected = selected;
        this.color = color;
        this.experiment_no = experiment_no;
        this.experiment_name = experiment_name;
        this.sample_name = sample_name;
        this.note = note;
        this.targetSetUpInfos = targetSetUpInfos;
        this.machine_no = machine_no;
    }

    /**
     * Leaves references null, selected false and color 0, so the DAO's in-place readEntity or a
     * caller's setters can fill the fields.
     */
    public BlockSetUpInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getExperiment_no() {
        return experiment_no;
    }

    public void setExperiment_no(String experiment_no) {
        this.experiment_no = experiment_no;
    }

    public String getExperiment_name() {
        return experiment_name;
    }

    public void setExperiment_name(String experiment_name) {
        this.experiment_name = experiment_name;
    }

    public String getSample_name() {
        return sample_name;
    }

    public void setSample_name(String sample_name) {
        this.sample_name = sample_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<TargetSetUpInfo> getTargetSetUpInfos() {
        return targetSetUpInfos;
    }

    public void setTargetSetUpInfos(List<TargetSetUpInfo> targetSetUpInfos) {
        this.targetSetUpInfos = targetSetUpInfos;
    }

    public String getMachine_no() {
        return machine_no;
    }

    public void setMachine_no(String machine_no) {
        this.machine_no = machine_no;
    }

}
