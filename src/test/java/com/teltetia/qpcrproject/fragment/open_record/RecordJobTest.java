/*
 * Seeds the database with two finished runs, opens the newer one from the Record list and checks
 * its Run Curve page, then starts it again. storeRun writes every table a run needs under one
 * experiment number. The test method walks the screens, runProgram pulls the program payload out
 * of the frames the instrument received, and shown finds the fragment currently on screen. The
 * InstrumentLink rule provides the instrument both for the repeated run and for reading what it
 * received.
 */
package com.teltetia.qpcrproject.fragment.open_record;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.database_manager.SampleSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.fragment.running.RunningStateFragment;
import com.teltetia.qpcrproject.fragment.template.RunCurveFragment;
import com.teltetia.qpcrproject.fragment.template.TemplateBaseFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.Instrument;

/** A finished run opens from Record on its Run Curve page (curves, Ct, threshold) and runs again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class RecordJobTest {
    /**
     * Cycles per stored run; the length of the readings strings, the chart's entry count and the
     * upper bound on Ct all follow from it.
     */
    private static final int CYCLES = 30;
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    /**
     * Stores a finished run as RunningCurveFragment.setSaveData does at the end of a run: the properties with the
     * four channels' readings (24 wells x 8 hex digits per cycle, here the stand-in's readings), and the blocks,
     * sample, target and run conditions under its experiment_no. Wells 1-3 hold Target0 (FAM, channel 1); well 1
     * is a negative control, its readings stay at cycle 1's (no Ct).
     */
    private static void storeRun(String no, String name, String date) {
        TemplatePropertiesInfo info = new TemplatePropertiesInfo();
        info.setExperiment_no(no);
        info.setExperiment_name(name);
        info.setUser_name("admin");
        info.setBarcode("");
        info.setDate(date);
        info.setMachine_no("00");
        info.setIs_create_model(false);
        String[] qpcr = new String[4];
        for (int channel = 1; channel <= 4; channel++) {
            StringBuilder data = new StringBuilder();
            for (int cycle = 1; cycle <= CYCLES; cycle++) {
                for (int well = 0; well < 24; well++) {
                    // Each reading is formatted as eight uppercase hex digits, laid out cycle by
                    // cycle with the 24 wells in order inside each cycle. One cycle of one channel
                    // is therefore 24 x 8 = 192 characters, and a channel string is 30 x 192 =
                    // 5760 characters. Well 0 always asks for cycle 1's reading, which keeps its
                    // curve flat.
                    data.append(String.format(Locale.US, "%08X", Instrument.fluorescence(channel, well, well == 0 ? 1 : cycle)));
                }
            }
            // The channel loop counts from 1 to 4, while the array is indexed from 0.
            qpcr[channel - 1] = data.toString();
        }
        info.setQpcr_data_1(qpcr[0]);
        info.setQpcr_data_2(qpcr[1]);
        info.setQpcr_data_3(qpcr[2]);
        info.setQpcr_data_4(qpcr[3]);
        // The melt readings are left empty, since only a hold and a PCR stage are stored below.
        info.setMelt_data_1("");
        info.setMelt_data_2("");
        info.setMelt_data_3("");
        info.setMelt_data_4("");
        TemplatePropertiesManager.getInstance().insert(info);

        // This single target object is linked to every used well below, so all three wells carry
        // Target0.
        TargetSetUpInfo target = new TargetSetUpInfo(null, name, true, 0xFFFF4040, no, "Target0", 0, 0, "", 0, "0", "00", null, null);
        TargetSetUpManager.getInstance().insertList(Collections.singletonList(target));
        SampleSetUpManager.getInstance().insertList(Collections.singletonList(
                new SampleSetUpInfo(null, true, 0xFF40A0FF, no, name, "Sample0", "", "00")));
        List<BlockSetUpInfo> blocks = new ArrayList<>();
        // 25 block rows are written. Only the first three, indices 0 to 2, are marked used and
        // given the sample, colour and target, which is why the chart later shows three data sets.
        for (int i = 0; i < 25; i++) {
            boolean used = i < 3;
            blocks.add(new BlockSetUpInfo(null, used, used ? 0xFF40A0FF : 0, no, name, used ? "Sample0" : null, "",
                    used ? Collections.singletonList(target) : new ArrayList<>(), "00"));
        }
        BlockSetUpManager.getInstance().insertList(blocks);

        TemperatureStageInfo hold = new TemperatureStageInfo();
        hold.setTemperature_start(27.0);
        hold.setTemperature_end(95.0);
        hold.setTemperatureTime_seconds(30);
        TemperatureStageInfo pcr = new TemperatureStageInfo();
        pcr.setTemperature_start(95.0);
        pcr.setTemperature_end(60.0);
        pcr.setTemperatureTime_seconds(15);
        pcr.setCameraSwitch(true);
        // Two stage charts, a hold stage and a PCR stage with the camera switched on, and both
        // carry the run's cycle count.
        RunConditionChartManager.getInstance().insertList(Arrays.asList(
                new RunConditionChartInfo(null, no, name, CYCLES, 12, "Hold Stage", "00", Collections.singletonList(hold)),
                new RunConditionChartInfo(null, no, name, CYCLES, 12, "PCR Stage", "00", Collections.singletonList(pcr))));
    }

    @Test
    public void recordOpensOnItsCurvesAndRunsAgain() throws Exception {
        MainActivity main = AppDriver.start();
        // Two runs are stored after the app has started, so the Record list opened next has to
        // order them.
        storeRun("20240101100000", "RunOld", "2024-01-01 10:00:00");
        storeRun("20240201100000", "RunNew", "2024-02-01 10:00:00");

        // Record: the finished runs, newest on top
        click(main, R.id.main_image_btn_record);
        idle(300);
        RecyclerView records = shown(main, OpenRecordFragment.class).getView().findViewById(R.id.rv_data);
        System.out.println("Record: " + AppDriver.texts(records));
        // The topmost row is chosen by its on-screen position, since a RecyclerView's child index
        // need not match the order in which rows are shown.
        View top = null;
        for (int i = 0; i < records.getChildCount(); i++) {
            View row = records.getChildAt(i);
            if (top == null || row.getTop() < top.getTop()) top = row;
        }
        assertEquals(2, records.getChildCount());
        TextView name = top.findViewById(R.id.tv_name);
        assertEquals("RunNew", name.getText().toString());
        assertEquals("2024-02-01 10:00:00", ((TextView) top.findViewById(R.id.tv_time)).getText().toString());

        // picking it opens the wizard with a fourth page, Run Curve (swiped to)
        name.performClick();
        idle(500);
        TemplateBaseFragment wizard = shown(main, TemplateBaseFragment.class);
        ViewPager pager = wizard.getView().findViewById(R.id.id_viewpager);
        // A run opened from Record has four wizard pages. The last one, Run Curve, is reached by
        // setting the pager item directly.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle(500);
        assertEquals(main.getString(R.string.main_top_name_run_curve),
                ((TextView) main.findViewById(R.id.main_tv_top_title)).getText().toString());
        View curvePage = shown(main, RunCurveFragment.class).getView();
        LineChart chart = curvePage.findViewById(R.id.chart1);
        LineData data = chart.getData();
        // There is one data set per used well, in well order. The first belongs to well 1 and has
        // one entry per cycle.
        assertEquals(3, data.getDataSetCount());
        LineDataSet well1 = (LineDataSet) data.getDataSetByIndex(0);
        assertEquals("hold:1 Target0", well1.getLabel());
        assertEquals(CYCLES, well1.getEntryCount());

        // ΔRn: the threshold line with the Ct range of the three wells (well 1 has none)
        ((Spinner) curvePage.findViewById(R.id.sp_volume)).setSelection(1);
        idle(500);
        String[] curveTypes = main.getResources().getStringArray(R.array.running_state_curve_type);
        assertEquals(curveTypes[1], ((TextView) curvePage.findViewById(R.id.tv_title)).getText().toString());
        List<LimitLine> lines = chart.getAxisLeft().getLimitLines();
        assertEquals(1, lines.size());
        String label = lines.get(0).getLabel();
        System.out.println("Run curve: " + AppDriver.texts(curvePage) + " threshold line: " + label);
        // The label must begin with the threshold text followed by the line's own limit, so the
        // label and the line agree.
        assertTrue(label, label.startsWith(main.getString(R.string.running_curve_threshold_value) + ":" + lines.get(0).getLimit()));
        // Each regex captures the token after the max or min Ct text, up to the next space. If
        // that text were missing, replaceAll would return the whole label and parseDouble would
        // throw, failing the test.
        double maxCt = Double.parseDouble(label.replaceAll(".*" + main.getString(R.string.running_curve_ct_max_value) + ":(\\S+).*", "$1"));
        double minCt = Double.parseDouble(label.replaceAll(".*" + main.getString(R.string.running_curve_ct_min_value) + ":(\\S+).*", "$1"));
        // Well 1 is flat and has no Ct, so the range comes from the two rising wells. Both must
        // lie above 5 and below the 30 cycles, and they must differ.
        assertTrue(label, 5 < minCt && minCt < maxCt && maxCt < CYCLES);
        AppDriver.screenshot(main, new File("target/screens/record-run-curve.png"));

        // Start runs it again: the run program reaches the instrument
        wizard.getView().findViewById(R.id.btn_template_next).performClick();
        // Waits, with a limit of 5000, until a fixed marker appears in the program payload the
        // instrument received.
        AppDriver.idleUntil("the run program", () -> runProgram().contains("041E"), 5000);
        assertTrue(shown(main, RunningStateFragment.class) != null);
    }

    /** The PARAMETERs of the SET_PARA_DATA frames (type F0, order F2) the instrument received, joined. */
    private String runProgram() {
        StringBuilder out = new StringBuilder();
        for (String f : instrument.instrument().received()) {
            // Frames are handled as hex text. The matches at offsets 6 and 14 pick the frames, and
            // everything from index 32 up to eight characters before the end is appended. A
            // matching frame shorter than 40 characters would make append throw.
            if (f.startsWith("F0", 6) && f.startsWith("F2", 14)) out.append(f, 32, f.length() - 8);
        }
        return out.toString();
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, and returns the
     * first of the requested type that has a view. Deeper nesting is not searched, and if nothing
     * matches the test fails with an AssertionError. The unchecked cast holds because isInstance
     * is checked first.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c) && c.getView() != null) return (T) c;
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }
}
