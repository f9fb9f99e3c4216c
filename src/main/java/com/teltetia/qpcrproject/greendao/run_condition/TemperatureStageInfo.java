/*
 * Describes one temperature stage: a stage type label, start and end temperatures, a duration
 * split into hours, minutes and seconds, a melt-rate value with its flag, and a camera switch.
 * RunConditionChartInfo holds an ordered list of these. RunConditionChartInfoDao writes that whole
 * list into one text column through its converter, so this class has no table or key of its own.
 */
package com.teltetia.qpcrproject.greendao.run_condition;

public class TemperatureStageInfo {
    private String stageType;
    /**
     * Has no initializer, unlike temperature_end, so a new stage starts at 0.0 while its end
     * defaults to 60.
     */
    private double temperature_start;
    private double temperature_end = 60;
    /**
     * The duration parts are stored separately with no carrying, so a seconds value of 90 stays 90
     * rather than becoming 1 minute 30. The defaults give 0 h, 0 min and 15 s.
     */
    private int temperatureTime_hour = 0;
    private int temperatureTime_min = 0;
    private int temperatureTime_seconds = 15;
    /**
     * Defaults to 3.0, while is_melt_rate stays false until a setter changes it.
     */
    private double melt_rate = 3.0;
    private boolean is_melt_rate = false;
    /**
     * No initializer, so it starts false, just as stageType starts null.
     */
    private boolean cameraSwitch;

    /**
     * The field initializers above supply every default; the constructor adds nothing.
     */
    public TemperatureStageInfo() {
    }


    public String getStageType() {
        return stageType;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public double getTemperature_start() {
        return temperature_start;
    }

    public void setTemperature_start(double temperature_start) {
        this.temperature_start = temperature_start;
    }

    public double getTemperature_end() {
        return temperature_end;
    }

    public void setTemperature_end(double temperature_end) {
        this.temperature_end = temperature_end;
    }

    public int getTemperatureTime_hour() {
        return temperatureTime_hour;
    }

    public void setTemperatureTime_hour(int temperatureTime_hour) {
        this.temperatureTime_hour = temperatureTime_hour;
    }

    public int getTemperatureTime_min() {
        return temperatureTime_min;
    }

    public void setTemperatureTime_min(int temperatureTime_min) {
        this.temperatureTime_min = temperatureTime_min;
    }

    public int getTemperatureTime_seconds() {
        return temperatureTime_seconds;
    }

    public void setTemperatureTime_seconds(int temperatureTime_seconds) {
        this.temperatureTime_seconds = temperatureTime_seconds;
    }

    public double getMelt_rate() {
        return melt_rate;
    }

    public void setMelt_rate(double melt_rate) {
        this.melt_rate = melt_rate;
    }

    public boolean isIs_melt_rate() {
        return is_melt_rate;
    }

    public void setIs_melt_rate(boolean is_melt_rate) {
        this.is_melt_rate = is_melt_rate;
    }

    public boolean isCameraSwitch() {
		return cameraSwitch;
	}

	public void setCameraSwitch(boolean cameraSwitch) {
		this.cameraSwitch = cameraSwitch;
	}

}
