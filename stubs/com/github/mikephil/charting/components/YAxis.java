/* Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): a y axis of the chart: shown or not,
 * label size, its range (fixed ends where set, else the data's plus 10 % room) and its limit lines. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {

    private boolean enabled = true;
    private float textSize = 10f;
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum = 1f;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Label text size in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /** The top follows the data again. */
    public void resetAxisMaximum() {
        customMax = false;
    }

    /** Sets the range from the data's y bounds, keeping the ends fixed by setAxisMinimum/Maximum. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            float pad = Math.max(1f, Math.abs(min) * 0.1f);
            if (customMax) {
                min = max - pad;
            } else {
                max = min + pad;
            }
        }
        float room = (max - min) * 0.1f;
        axisMinimum = customMin ? min : min - room;
        axisMaximum = customMax ? max : max + room;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
