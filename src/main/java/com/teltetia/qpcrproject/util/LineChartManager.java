package com.teltetia.qpcrproject.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a run-curve LineChart: one line per well target over the cycles, and the threshold limit line. RunningCurveUtil
 * calls it from the worker that parses instrument data, so the data sets are built from copies on the caller's thread
 * and handed to the chart on the main thread.
 */
public class LineChartManager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The chart the last DynamicLineChartManager call drew; setHighLimitLine draws on it. */
    private LineChart mChart;

    public LineChartManager() {
    }

    /**
     * Empty chart: no lines, x axis 0..cycle.
     */
    public void DynamicLineChartManager(Context context, LineChart chart, int cycle, List<String> names, List<Integer> colors) {
        DynamicLineChartManager(context, chart, cycle, names, colors, new ArrayList<List<Entry>>(), 0);
    }

    /**
     * One line per entries.get(i), labelled names.get(i) in colors.get(i), without circles or values. The x axis runs
     * from 0 to cycle, or to the last x when a curve has more points (melt curves). With max above 0 the y axis tops
     * out 10 % above max, else it follows the data.
     */
    public void DynamicLineChartManager(Context context, LineChart chart, int cycle, List<String> names, List<Integer> colors,
                                        List<List<Entry>> entries, long max) {
        mChart = chart;
        List<ILineDataSet> dataSets = new ArrayList<>();
        float lastX = cycle;
        for (int i = 0; i < entries.size(); i++) {
            List<Entry> values = new ArrayList<>(entries.get(i));
            for (Entry entry : values) {
                lastX = Math.max(lastX, entry.getX());
            }
            LineDataSet set = new LineDataSet(values, names.get(i));
            set.setColor(colors.get(i));
            set.setLineWidth(1.5f);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            set.setHighlightEnabled(false);
            dataSets.add(set);
        }
        LineData data = new LineData(dataSets);
        float xMax = lastX;
        runOnMain(() -> {
            chart.getDescription().setEnabled(false);
            chart.getXAxis().setAxisMinimum(0);
            chart.getXAxis().setAxisMaximum(xMax);
            YAxis yAxis = chart.getAxisLeft();
            if (max > 0) {
                yAxis.setAxisMaximum(max * 1.1f);
            } else {
                yAxis.resetAxisMaximum();
            }
            chart.getAxisRight().setEnabled(false);
            chart.setData(data);
        });
    }

    /**
     * Replaces the left axis's limit lines of the last drawn chart by one line at y in color, labelled
     * "label1  label2" (threshold, then the CT range).
     */
    public void setHighLimitLine(float y, String label1, String label2, int color) {
        LineChart chart = mChart;
        runOnMain(() -> {
            YAxis yAxis = chart.getAxisLeft();
            yAxis.removeAllLimitLines();
            LimitLine line = new LimitLine(y, label1 + "  " + label2);
            line.setLineColor(color);
            line.setLineWidth(1f);
            yAxis.addLimitLine(line);
            chart.invalidate();
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}
