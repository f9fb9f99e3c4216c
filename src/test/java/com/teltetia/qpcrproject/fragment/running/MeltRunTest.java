/*
 * Runs a 12-cycle experiment built by Wizard.quickRun and checks both what the instrument sent and
 * what was saved. While readings arrive, the live curve type keeps being switched. The test
 * reaches the curves by setting the running screen's pager to index 2. It then loops over spinner
 * positions 0 to 2 until the complete text appears on the button. Finally the stored melt string
 * is compared with the hex cut from the first matching frame the instrument sent.
 */
package com.teltetia.qpcrproject.fragment.running;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static com.teltetia.qpcrproject.fragment.running.Wizard.find;
import static com.teltetia.qpcrproject.fragment.running.Wizard.page;
import static com.teltetia.qpcrproject.fragment.running.Wizard.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A run with a PCR and a melt stage collects the melt readings and completes, also
 * while the curve type is switched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MeltRunTest {
    /**
     * Each saved channel string is CYCLES x 192 characters, here 12 x 192 = 2304, at 24 readings
     * of 8 hex digits per cycle.
     */
    private static final int CYCLES = 12;
    @Rule
    public final InstrumentLink link = new InstrumentLink();

    @Test
    public void meltRunCollectsMeltDataAndCompletes() {
        MainActivity main = AppDriver.start();
        Wizard.quickRun(main, "MeltRun", CYCLES, true);
        View state = page(main, RunningStateFragment.class).getView();
        Button button = find(state, R.id.btn_complete, Button.class);
        find(state, R.id.id_viewpager, ViewPager.class).setCurrentItem(2);
        View curves = page(main, RunningCurveFragment.class).getView();
        // The curve type is switched again and again while the data arrive, ending on the melt curve.
        Spinner type = find(curves, R.id.sp_volume, Spinner.class);
        String complete = main.getString(R.string.running_state_complete);
        // Each pass selects the next type in turn: 0, 1, 2, 0 and so on. After 400 passes without
        // the complete text, the test fails.
        for (int i = 0; !button.getText().toString().equals(complete); i++) {
            assertTrue("timed out waiting for complete", i < 400);
            select(type, i % 3);
        }
        select(type, 2); // melt curve
        assertEquals(CYCLES, link.instrument().cyclesSent());
        assertEquals(CYCLES, link.instrument().meltReadingsSent());
        idle(300);

        LineChart chart = find(curves, R.id.chart1, LineChart.class);
        // With the melt type selected, the chart holds a single data set of 12 entries.
        assertEquals(1, chart.getData().getDataSetCount());
        assertEquals(CYCLES, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount());
        TemplatePropertiesInfo rec = null;
        // The last record with this name is kept. If there were none, rec would stay null and the
        // next line would fail with a NullPointerException.
        for (TemplatePropertiesInfo i : TemplatePropertiesManager.getInstance().queryAll_Not_Model()) {
            if ("MeltRun".equals(i.getExperiment_name())) rec = i;
        }
        assertEquals(CYCLES * 192, rec.getQpcr_data_1().length());
        assertEquals(CYCLES * 192, rec.getMelt_data_1().length()); // every melt reading, channel 1
        assertEquals(CYCLES * 192, rec.getMelt_data_4().length());
        // The saved channel 1 melt string must begin with the first melt frame's channel 1
        // readings, unchanged.
        assertTrue(rec.getMelt_data_1().startsWith(firstMeltReading()));
    }

    /** Hex of the first melt frame's 24 readings of channel 1, as the instrument sent it. */
    private String firstMeltReading() {
        for (String f : link.instrument().sent()) {
            // Frames are scanned in the order they were sent; the three offset matches pick the
            // frame. The 192 characters from index 42 are its 24 readings.
            if (f.startsWith("F2", 6) && f.startsWith("FD", 14) && f.startsWith("01", 32)) return f.substring(42, 42 + 192);
        }
        throw new AssertionError("no melt frame sent");
    }
}
