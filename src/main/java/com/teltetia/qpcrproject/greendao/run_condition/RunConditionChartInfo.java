/*
 * Holds one run-condition record: experiment and machine identifiers, a stage name, a cycle count,
 * a volume and an ordered list of temperature stages. RunConditionChartInfoDao builds it through
 * the full constructor when loading a row and refreshes it through the setters. The DAO stores the
 * stage list as a single text column through its converter.
 */
package com.teltetia.qpcrproject.greendao.run_condition;

import java.util.List;

/**
 * Entity mapped to table "RUN_CONDITION_CHART_INFO".
 */
public class RunConditionChartInfo {

    /**
     * Null until the row is inserted. RunConditionChartInfoDao then writes the SQLite row id back
     * through setId, and a null id at insert time leaves the key column unbound so SQLite chooses
     * one.
     */
    private Long id;
    private String experiment_no;
    private String experiment_name;
    /**
     * Primitive, so it starts at 0 and can never be null; the table declares this column and
     * VOLUME NOT NULL to match.
     */
    private int cycles;
    private int volume;
    private String stage_name;
    private String machine_no;
    /**
     * The caller's own list is kept: the getter and setter pass the reference straight through, so
     * edits to the returned list change this object without any setter call.
     */
    private List<TemperatureStageInfo> stageInfos;

    /**
     * Argument order matches the order in which the DAO reads columns, with id first and
     * stageInfos last.
     */
    public RunConditionChartInfo(Long id, String experiment_no, String experiment_name, int cycles, int volume, String stage_name, String machine_no, List<TemperatureStageInfo> stageInfos) {
        this.id = id;
        this.experiment_no = experiment_no;
        this.experiment_name = experiment_name;
        this.cycles = cycles;
        this.volume = volume;
        this.stage_name = stage_name;
        this.machine_no = machine_no;
        this.stageInfos = stageInfos;
    }

    /**
     * Leaves every reference null and both ints at 0, so the DAO's in-place readEntity or a
     * caller's setters can fill the fields afterwards.
     */
    public RunConditionChartInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getMachine_no() {
        return machine_no;
    }

    public void setMachine_no(String machine_no) {
        this.machine_no = machine_no;
    }

    public List<TemperatureStageInfo> getStageInfos() {
        return stageInfos;
    }

    public void setStageInfos(List<TemperatureStageInfo> stageInfos) {
        this.stageInfos = stageInfos;
    }

    @Override
    public String toString() {
        // TemperatureStageInfo has no toString of its own, so each stage prints as its class name
        // and hash code inside the list's brackets.
        return "RunConditionChartInfo{" +
                "id=" + id +
                ", experiment_no='" + experiment_no + '\'' +
                ", experiment_name='" + experiment_name + '\'' +
                ", cycles=" + cycles +
                ", volume=" + volume +
                ", stage_name='" + stage_name + '\'' +
                ", machine_no='" + machine_no + '\'' +
                ", stageInfos=" + stageInfos +
                '}';
    }
}
