/*
 * Carries the pieces of one temperature set-up command as strings, most of them two characters
 * long. The stage codes, the collect flags, the start value and the temperature curve number come
 * preset. Channel, target temperatures, target times, speed and curve number stay null until a
 * caller sets them. Nothing in the class builds, joins or checks the fields, so a caller reads
 * them through the getters in whatever order the command needs. Each target field must be set
 * before it is read, or its getter returns null.
 */
package com.teltetia.qpcrproject.bean;

public class TemperatureSetUpCommandBean {

    /**
     * Preset to "00" at construction; setSetup_start replaces it with any string, unchecked.
     */
    private String setup_start = "00";
    /**
     * No default, so getSetup_channel returns null until setSetup_channel is called.
     */
    private String setup_channel;
    /**
     * The four temperature stage fields start as "02", "05", "07" and "09" and change only if
     * their setters are called.
     */
    private String setup_hold_temperature_stage = "02";
    private String setup_qpcr_temperature_stage = "05";
    private String setup_melt_temperature_stage_1 = "07";
    private String setup_melt_temperature_stage_2 = "09";
    /**
     * These four target temperatures have no default; each pairs by name with one of the stage
     * fields above and stays null until set.
     */
    private String setup_target_hold_temperature;
    private String setup_target_qpcr_temperature;
    private String setup_target_melt_temperature_1;
    private String setup_target_melt_temperature_2;

    /**
     * The time stage fields start as "03", "06", "08" and "08"; as with the temperature stages,
     * their setters overwrite them without checks.
     */
    private String setup_hold_time_stage = "03";
    private String setup_qpcr_time_stage = "06";
    private String setup_melt_time_stage_1 = "08";
    private String setup_melt_time_stage_2 = "08";
    /**
     * Target times and speed are null until set; the getters hand back exactly what was stored,
     * with no padding or format check.
     */
    private String setup_target_hold_time;
    private String setup_target_qpcr_time;
    private String setup_target_melt_time_1;
    private String setup_target_melt_time_2;
    private String setup_target_speed;

    /**
     * Five collect flags (hold, qpcr and melt 1 to 3) all start as "00"; the accessors for melt_3
     * sit at the top of the accessor list rather than after melt_2.
     */
    private String setup_whether_collect_hold = "00";
    private String setup_whether_collect_qpcr = "00";
    private String setup_whether_collect_melt_1 = "00";
    private String setup_whether_collect_melt_2 = "00";
    private String setup_whether_collect_melt_3 = "00";

    /**
     * Preset to "04", unlike setup_curve_num below, which has no default and stays null until set.
     */
    private String setup_temperature_curve_num = "04";
    private String setup_curve_num;

    /**
     * Like every getter here, returns the stored reference directly; a String is immutable, so
     * callers cannot change the field through it.
     */
    public String getSetup_whether_collect_melt_3() {
        return setup_whether_collect_melt_3;
    }

    public void setSetup_whether_collect_melt_3(String setup_whether_collect_melt_3) {
        this.setup_whether_collect_melt_3 = setup_whether_collect_melt_3;
    }

    public String getSetup_start() {
        return setup_start;
    }

    /**
     * Every setter in this class stores its argument as given, including null, an empty string or
     * a string longer than two characters.
     */
    public void setSetup_start(String setup_start) {
        this.setup_start = setup_start;
    }

    public String getSetup_channel() {
        return setup_channel;
    }

    public void setSetup_channel(String setup_channel) {
        this.setup_channel = setup_channel;
    }

    public String getSetup_hold_temperature_stage() {
        return setup_hold_temperature_stage;
    }

    /**
     * Overwriting a stage code here changes only this bean; other instances keep their own "02"
     * default because each field is an instance field.
     */
    public void setSetup_hold_temperature_stage(String setup_hold_temperature_stage) {
        this.setup_hold_temperature_stage = setup_hold_temperature_stage;
    }

    public String getSetup_qpcr_temperature_stage() {
        return setup_qpcr_temperature_stage;
    }

    public void setSetup_qpcr_temperature_stage(String setup_qpcr_temperature_stage) {
        this.setup_qpcr_temperature_stage = setup_qpcr_temperature_stage;
    }

    public String getSetup_melt_temperature_stage_1() {
        return setup_melt_temperature_stage_1;
    }

    public void setSetup_melt_temperature_stage_1(String setup_melt_temperature_stage_1) {
        this.setup_melt_temperature_stage_1 = setup_melt_temperature_stage_1;
    }

    public String getSetup_melt_temperature_stage_2() {
        return setup_melt_temperature_stage_2;
    }

    public void setSetup_melt_temperature_stage_2(String setup_melt_temperature_stage_2) {
        this.setup_melt_temperature_stage_2 = setup_melt_temperature_stage_2;
    }

    public String getSetup_target_hold_temperature() {
        return setup_target_hold_temperature;
    }

    public void setSetup_target_hold_temperature(String setup_target_hold_temperature) {
        this.setup_target_hold_temperature = setup_target_hold_temperature;
    }

    public String getSetup_target_qpcr_temperature() {
        return setup_target_qpcr_temperature;
    }

    public void setSetup_target_qpcr_temperature(String setup_target_qpcr_temperature) {
        this.setup_target_qpcr_temperature = setup_target_qpcr_temperature;
    }

    public String getSetup_target_melt_temperature_1() {
        return setup_target_melt_temperature_1;
    }

    public void setSetup_target_melt_temperature_1(String setup_target_melt_temperature_1) {
        this.setup_target_melt_temperature_1 = setup_target_melt_temperature_1;
    }

    public String getSetup_target_melt_temperature_2() {
        return setup_target_melt_temperature_2;
    }

    public void setSetup_target_melt_temperature_2(String setup_target_melt_temperature_2) {
        this.setup_target_melt_temperature_2 = setup_target_melt_temperature_2;
    }

    public String getSetup_hold_time_stage() {
        return setup_hold_time_stage;
    }

    /**
     * Setting this replaces the "03" default for this instance only.
     */
    public void setSetup_hold_time_stage(String setup_hold_time_stage) {
        this.setup_hold_time_stage = setup_hold_time_stage;
    }

    public String getSetup_qpcr_time_stage() {
        return setup_qpcr_time_stage;
    }

    public void setSetup_qpcr_time_stage(String setup_qpcr_time_stage) {
        this.setup_qpcr_time_stage = setup_qpcr_time_stage;
    }

    public String getSetup_melt_time_stage_1() {
        return setup_melt_time_stage_1;
    }

    public void setSetup_melt_time_stage_1(String setup_melt_time_stage_1) {
        this.setup_melt_time_stage_1 = setup_melt_time_stage_1;
    }

    public String getSetup_melt_time_stage_2() {
        return setup_melt_time_stage_2;
    }

    public void setSetup_melt_time_stage_2(String setup_melt_time_stage_2) {
        this.setup_melt_time_stage_2 = setup_melt_time_stage_2;
    }

    public String getSetup_target_hold_time() {
        return setup_target_hold_time;
    }

    public void setSetup_target_hold_time(String setup_target_hold_time) {
        this.setup_target_hold_time = setup_target_hold_time;
    }

    public String getSetup_target_qpcr_time() {
        return setup_target_qpcr_time;
    }

    public void setSetup_target_qpcr_time(String setup_target_qpcr_time) {
        this.setup_target_qpcr_time = setup_target_qpcr_time;
    }

    public String getSetup_target_melt_time_1() {
        return setup_target_melt_time_1;
    }

    public void setSetup_target_melt_time_1(String setup_target_melt_time_1) {
        this.setup_target_melt_time_1 = setup_target_melt_time_1;
    }

    public String getSetup_target_melt_time_2() {
        return setup_target_melt_time_2;
    }

    public void setSetup_target_melt_time_2(String setup_target_melt_time_2) {
        this.setup_target_melt_time_2 = setup_target_melt_time_2;
    }

    public String getSetup_target_speed() {
        return setup_target_speed;
    }

    public void setSetup_target_speed(String setup_target_speed) {
        this.setup_target_speed = setup_target_speed;
    }

    public String getSetup_whether_collect_hold() {
        return setup_whether_collect_hold;
    }

    /**
     * Any string is accepted for the flag; nothing limits it to the "00" default or to another
     * fixed value.
     */
    public void setSetup_whether_collect_hold(String setup_whether_collect_hold) {
        this.setup_whether_collect_hold = setup_whether_collect_hold;
    }

    public String getSetup_whether_collect_qpcr() {
        return setup_whether_collect_qpcr;
    }

    public void setSetup_whether_collect_qpcr(String setup_whether_collect_qpcr) {
        this.setup_whether_collect_qpcr = setup_whether_collect_qpcr;
    }

    public String getSetup_whether_collect_melt_1() {
        return setup_whether_collect_melt_1;
    }

    public void setSetup_whether_collect_melt_1(String setup_whether_collect_melt_1) {
        this.setup_whether_collect_melt_1 = setup_whether_collect_melt_1;
    }

    public String getSetup_whether_collect_melt_2() {
        return setup_whether_collect_melt_2;
    }

    public void setSetup_whether_collect_melt_2(String setup_whether_collect_melt_2) {
        this.setup_whether_collect_melt_2 = setup_whether_collect_melt_2;
    }

    public String getSetup_temperature_curve_num() {
        return setup_temperature_curve_num;
    }

    /**
     * Replacing "04" here does not touch setup_curve_num; the two are stored and read separately.
     */
    public void setSetup_temperature_curve_num(String setup_temperature_curve_num) {
        this.setup_temperature_curve_num = setup_temperature_curve_num;
    }

    public String getSetup_curve_num() {
        return setup_curve_num;
    }

    /**
     * Until this is called, getSetup_curve_num returns null.
     */
    public void setSetup_curve_num(String setup_curve_num) {
        this.setup_curve_num = setup_curve_num;
    }
}
