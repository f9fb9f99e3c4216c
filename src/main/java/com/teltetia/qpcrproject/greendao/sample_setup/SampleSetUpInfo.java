/*
 * Holds the same sample setup values as BlockSetUpInfo, without the target list: id, selection
 * flag, color, experiment and machine identifiers, sample name and note. It is filled either
 * through the all-argument constructor or through the no-argument constructor and the setters.
 * Nothing here validates or converts a value.
 */
package com.teltetia.qpcrproject.greendao.sample_setup;

public class SampleSetUpInfo {

    /**
     * A boxed Long, so it can be null, while the primitive selected and color fields cannot.
     */
    private Long id;
    /**
     * Primitive, so it is false until set; color likewise starts at 0.
     */
    private boolean selected;
    private int color;
    private String experiment_no;
    private String experiment_name;
    private String sample_name;
    private String note;
    private String machine_no;

    /**
     * Takes the values in field order, which matches BlockSetUpInfo's constructor without the list
     * parameter.
     */
    public SampleSetUpInfo(Long id, boolean selected, int color, String experiment_no, String experiment_name, String sample_name, String note, String machine_no) {
        this.id = id;
        this.selected = selected;
        this.color = color;
        this.experiment_no = experiment_no;
        this.experiment_name = experiment_name;
        this.sample_name = sample_name;
        this.note = note;
        this.machine_no = machine_no;
    }

    /**
     * Leaves references null and primitives at their defaults for filling through the setters.
     */
    public SampleSetUpInfo() {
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

    public String getMachine_no() {
        return machine_no;
    }

    public void setMachine_no(String machine_no) {
        this.machine_no = machine_no;
    }

}
