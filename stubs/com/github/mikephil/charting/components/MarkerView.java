/* Stand-in for MPAndroidChart (com.github.mikephil.charting.components.MarkerView): a layout (inflated from the given
 * resource) that a chart would pop up over a touched point; the chart it belongs to is kept. The stand-in chart has no
 * touch highlighting, so it never shows a marker. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;

public class MarkerView extends RelativeLayout {

    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        this.chartView = chart;
    }
}
