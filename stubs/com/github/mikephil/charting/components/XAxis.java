/* Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis): the chart's x axis: shown or not, how
 * many labels, and its range (fixed ends where set, else the data's). */
package com.github.mikephil.charting.components;

public class XAxis {

    private boolean enabled = true;
    private int labelCount = 6;
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum = 1f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /** Sets the range from the data's x bounds, keeping the ends fixed by setAxisMinimum/Maximum. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            max = min + Math.max(1f, Math.abs(min) * 0.1f);
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
