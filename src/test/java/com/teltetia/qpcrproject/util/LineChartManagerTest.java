/*
 * Robolectric tests of RunningCurveUtil and LineChartManager on hex-encoded run data built by
 * frames. The first test runs createQpcrCurve on a separate thread and checks the chart stays
 * empty until the main looper runs. It then checks the single curve and the x-axis range, and that
 * a second setHighLimitLine replaces the first line. The second test runs getCT_result under a
 * German locale and expects the same CT strings an English locale gives.
 */
package com.teltetia.qpcrproject.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The amplification chart as the run screens fill it: curves built on the data worker, threshold line on top. */
@RunWith(RobolectricTestRunner.class)
public class LineChartManagerTest {

    /** One channel's frames, one per cycle: 24 wells of 8 hex digits, well 1 holding the given reading. */
    private static String frames(long... wellOne) {
        // For example, frames(1000, 5000) gives "000003E8" and 23 zero wells, then "00001388" and
        // 23 more. That is 2 cycles × 24 wells × 8 = 384 characters.
        StringBuilder sb = new StringBuilder();
        for (long v : wellOne) {
            sb.append(String.format("%08X", v));
            for (int w = 1; w < 24; w++) {
                sb.append("00000000");
            }
        }
        return sb.toString();
    }

    @Test
    public void workerBuiltCurvesReachTheChartOnMainThreadAndThresholdLineIsReplaced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<BlockSetUpInfo> blocks = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            BlockSetUpInfo block = new BlockSetUpInfo();
            // Only block 0 is selected and only block 0 gets a target, so exactly one data set is
            // expected.
            block.setSelected(i == 0);
            block.setTargetSetUpInfos(new ArrayList<>());
            blocks.add(block);
        }
        TargetSetUpInfo fam = new TargetSetUpInfo();
        fam.setTarget_name("FAM");
        fam.setTarget_genes(0);
        fam.setColor(Color.GREEN);
        blocks.get(0).getTargetSetUpInfos().add(fam);
        // The same channel text fills all four channel slots. FAM's target_genes is 0, which picks
        // the first slot.
        String channel = frames(1000, 1000, 1000, 5000, 9000);
        String[] qpcr = {channel, channel, channel, channel};
        LineChart chart = new LineChart(context, null);
        LineChartManager manager = new LineChartManager();

        // The delta curve (curve index 1) of a 40-cycle run, built off the main thread as RunningCurveFragment does.
        Thread worker = new Thread(() -> RunningCurveUtil.createQpcrCurve(blocks, qpcr, new String[4], manager, chart, 41, 1, context));
        // The worker builds the curve and is joined, so all its work is done before the chart is
        // inspected.
        worker.start();
        worker.join();
        // Data is still null after join, because the curve is handed to the main thread and
        // applied only when its looper is idled.
        assertNull(chart.getData());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, chart.getData().getDataSetCount());
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals("hold:1 FAM", set.getLabel());
        assertEquals(Color.GREEN, set.getColor(0));
        // There is one entry per reading. Each point is the mean of all readings so far: 17000 / 5
        // = 3400 at the fifth and 8000 / 4 = 2000 at the fourth. The first mean, 1000, is then
        // subtracted, giving 2400.
        assertEquals(5, set.getEntryCount());
        // Moving averages 1000, 1000, 1000, 2000, 3400 less the first one.
        assertEquals(2400f, set.getValues().get(4).getY(), 0f);
        assertEquals(0f, chart.getXAxis().getAxisMinimum(), 0f);
        assertEquals(41f, chart.getXAxis().getAxisMaximum(), 0f);

        manager.setHighLimitLine(500f, "Threshold:500", "CT max:4 CT min:4", Color.RED);
        // The second call must replace the first line, and the label is the two texts joined by
        // two spaces.
        manager.setHighLimitLine(800f, "Threshold:800", "CT max:5 CT min:5", Color.RED);
        List<LimitLine> lines = chart.getAxisLeft().getLimitLines();
        assertEquals(1, lines.size());
        assertEquals(800f, lines.get(0).getLimit(), 0f);
        assertEquals("Threshold:800  CT max:5 CT min:5", lines.get(0).getLabel());
        assertEquals(Color.RED, lines.get(0).getLineColor());
    }

    @Test
    public void ctReadsTheSameInACommaLocale() {
        List<BlockSetUpInfo> blocks = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            BlockSetUpInfo block = new BlockSetUpInfo();
            block.setTargetSetUpInfos(new ArrayList<>());
            blocks.add(block);
        }
        TargetSetUpInfo fam = new TargetSetUpInfo();
        fam.setTarget_genes(0);
        blocks.get(0).getTargetSetUpInfos().add(fam);
        String channel = frames(1000, 1003, 998, 1001, 997, 1002, 999, 1004, 996, 1000, 1001, 998, 1002, 999, 1000,
                1100, 1300, 1700, 2300, 3000);
        String[] qpcr = {channel, channel, channel, channel};
        Locale saved = Locale.getDefault();
        // A German locale writes decimals with a comma, so any locale-dependent formatting in
        // getCT_result would show up as a different string.
        Locale.setDefault(Locale.GERMANY);
        try {
            // getCT_result stores its results on fam as strings, which are read only after the
            // previous locale is restored.
            RunningCurveUtil.getCT_result(blocks, qpcr);
        } finally {
            Locale.setDefault(saved);
        }
        // the values an English locale gives
        assertEquals(Arrays.asList("15.081", "1.498"), Arrays.asList(fam.getCt(), fam.getCt_Threshold()));
    }
}
