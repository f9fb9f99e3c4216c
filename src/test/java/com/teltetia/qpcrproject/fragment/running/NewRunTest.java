/*
 * Builds a new experiment through the three wizard pages with the Wizard helpers, starts it, and
 * follows it to the saved record. Each page is checked both through the UI and through the state
 * in JudgeUtils that the wizard fills. The running screen is then driven through its countdown, a
 * leave-and-return, its bottom-bar pager and the live curves, until the button shows complete.
 * Finally the saved TemplatePropertiesInfo, blocks and targets are read back from their managers,
 * and the stored Ct values are compared with the threshold line's label.
 */
package com.teltetia.qpcrproject.fragment.running;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static com.teltetia.qpcrproject.AppDriver.idleUntil;
import static com.teltetia.qpcrproject.fragment.running.Wizard.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.fragment.template.RunConditionsFragment;
import com.teltetia.qpcrproject.fragment.template.SampleSetup1Fragment;
import com.teltetia.qpcrproject.fragment.template.TemplatePropertiesFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.util.JudgeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** A new experiment with a PCR stage, from the main screen to the saved run record. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class NewRunTest {
    @Rule
    public final InstrumentLink link = new InstrumentLink();

    @Before
    public void setCycleTime() throws Exception {
        // Runs before the test, so the cycle time is already in place when the run starts.
        link.instrument().setCycleTime(200);
    }

    @Test
    public void newPcrRunCompletesWithCtAndIsSaved() throws Exception {
        MainActivity main = AppDriver.start();
        click(main.findViewById(R.id.main_image_new_btn));
        idle(400);

        // Properties: 8 rows (3 texts, 5 spinners) and the note.
        View props = page(main, TemplatePropertiesFragment.class).getView();
        RecyclerView rows = find(props, R.id.rv_properties, RecyclerView.class);
        assertEquals(8, rows.getAdapter().getItemCount());
        // Row 0 is the experiment name. It is later used to find the saved record, and it appears
        // above the countdown.
        type(row(rows, 0, R.id.et_data, EditText.class), "NewRun");
        select(row(rows, 4, R.id.sp_data, Spinner.class), 1);
        type(find(props, R.id.et_note, EditText.class), "two wells");
        // Leaving and returning rebuilds the page, and the note must survive in JudgeUtils'
        // template properties.
        AppDriver.leaveAndReturn(); // what was typed stays
        assertEquals("two wells", JudgeUtils.getTemplatePropertiesInfo().getNote());
        next(main);

        // Run conditions: Hold stage, then a PCR stage 95 °C 10 s / 60 °C with the camera.
        View cond = page(main, RunConditionsFragment.class).getView();
        RecyclerView stages = find(cond, R.id.recycler_view_hold_stage, RecyclerView.class);
        // A PCR stage is added after stage 0, the hold stage, and becomes stage 1 in
        // getRunConditionChartInfo.
        addStage(stages, 0, R.id.rb_pcr_stage);
        temperature(stages, 1, 0, "95");
        // Adding a step to stage 1 gives the new step a start temperature equal to the end of the
        // step before it, 95.
        click(row(steps(stages, 1, R.id.chart_recycle), 0, R.id.ib_add, View.class));
        TemperatureStageInfo added = JudgeUtils.getRunConditionChartInfo().get(1).getStageInfos().get(1);
        assertEquals(95.0, added.getTemperature_start(), 0); // starts where the step before ends
        temperature(stages, 1, 1, "60");
        // Step 0 of the PCR stage holds for 10 seconds, and step 1, at 60, gets the camera.
        holdSeconds(stages, 1, 0, 10);
        camera(stages, 1, 1);
        type(find(cond, R.id.et_time, EditText.class), "30");
        select(find(cond, R.id.sp_volume, Spinner.class), 3); // 20 µl
        List<TemperatureStageInfo> pcr = JudgeUtils.getRunConditionChartInfo().get(1).getStageInfos();
        assertEquals(10, pcr.get(0).getTemperatureTime_seconds());
        assertTrue(pcr.get(1).isCameraSwitch());
        next(main);

        // Sample setup: two FAM targets and two samples: Target0 on wells 2 and 9 (well 2 rises
        // earlier), Target1 on well 6.
        SampleSetup1Fragment setup = page(main, SampleSetup1Fragment.class);
        View s = setup.getView();
        // Two targets and two samples are added; the later assertions show they are named Target0
        // and Target1, and Sample0 and Sample1, by index.
        click(find(s, R.id.ib_add_target, View.class));
        click(find(s, R.id.ib_add_target, View.class));
        click(find(s, R.id.ib_add_sample, View.class));
        click(find(s, R.id.ib_add_sample, View.class));
        idle(300);
        RecyclerView targets = find(s, R.id.rv_targets, RecyclerView.class);
        RecyclerView samples = find(s, R.id.rv_sample, RecyclerView.class);
        click(row(targets, 0, R.id.ib_color, View.class));
        pickColour(0xFFE53935);
        click(row(targets, 1, R.id.ib_color, View.class));
        pickColour(0xFF1E88E5);
        select(row(targets, 1, R.id.sp_quencher, Spinner.class), 1);
        select(row(targets, 1, R.id.sp_tank, Spinner.class), 1);
        // The right arrow shows the well grid, which must then be visible.
        click(find(s, R.id.ib_viewpager_right, View.class));
        RecyclerView grid = find(s, R.id.rv_image_button, RecyclerView.class);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Well taps toggle selection by 0-based index, so index 1 is well 2, index 8 is well 9 and
        // index 5 is well 6. Wells 2 and 9 are selected here, and checking Target0 and Sample0
        // assigns them to those wells.
        well(grid, 1);
        well(grid, 8);
        click(row(targets, 0, R.id.checkbox, CheckBox.class));
        click(row(samples, 0, R.id.checkbox, CheckBox.class));
        // Tapping 1 and 8 again takes them out of the selection and 5 is added, so Target1 and
        // Sample1 go only to well 6.
        well(grid, 1);
        well(grid, 8);
        well(grid, 5);
        click(row(targets, 1, R.id.checkbox, CheckBox.class));
        click(row(samples, 1, R.id.checkbox, CheckBox.class));
        well(grid, 1); // the three wells selected: all are drawn
        well(grid, 8);
        List<BlockSetUpInfo> wells = JudgeUtils.getBlockSetUpInfos();
        assertEquals("Target0", wells.get(1).getTargetSetUpInfos().get(0).getTarget_name());
        assertEquals("Target0", wells.get(8).getTargetSetUpInfos().get(0).getTarget_name());
        assertEquals("Target1", wells.get(5).getTargetSetUpInfos().get(0).getTarget_name());
        // Target1 keeps the task and colour chosen for it on the targets list.
        assertEquals(1, wells.get(5).getTargetSetUpInfos().get(0).getTask());
        assertEquals(0xFF1E88E5, wells.get(5).getTargetSetUpInfos().get(0).getColor());
        assertEquals("Sample1", wells.get(5).getSample_name());
        assertTrue(AppDriver.texts(grid).contains("Target1"));

        // Start: the running screen.
        next(main);
        RunningStateFragment state = page(main, RunningStateFragment.class);
        Button button = find(state.getView(), R.id.btn_complete, Button.class);
        TextView countdown = find(page(main, RunningProgressFragment.class).getView(), R.id.tv_text, TextView.class);
        // seconds parses the second line of the countdown text, which must drop after 1200 of
        // idling.
        int before = seconds(countdown);
        assertTrue(countdown.getText().toString().startsWith("NewRun\n"));
        idle(1200);
        assertTrue(seconds(countdown) < before); // counts down (after 2 cycles: from the measured cycle time)
        AppDriver.leaveAndReturn(); // the pages are made again; the run goes on
        View runCond = page(main, RunningConditionsFragment.class).getView();
        // The rebuilt run conditions page still shows the 30 typed into et_time and the 20 from
        // position 3 of the volume spinner.
        assertEquals("30", find(runCond, R.id.et_cycle, TextView.class).getText().toString());
        assertEquals("20", find(runCond, R.id.tv_volume, TextView.class).getText().toString());
        assertTrue(AppDriver.texts(runCond).contains("PCR Stage"));

        // The bottom bar's arrows turn the pages: next shows the run conditions, then the curves.
        ViewPager pager = find(state.getView(), R.id.id_viewpager, ViewPager.class);
        // The arrows sit in the complete button's parent bar. Pressing right, left, then right
        // twice moves the pager from item 0 to 1, back to 0, and then to 2.
        View bar = (View) button.getParent();
        click(find(bar, R.id.ib_viewpager_right, View.class));
        assertEquals(1, pager.getCurrentItem());
        click(find(bar, R.id.ib_viewpager_left, View.class));
        assertEquals(0, pager.getCurrentItem());
        click(find(bar, R.id.ib_viewpager_right, View.class));
        click(find(bar, R.id.ib_viewpager_right, View.class));
        assertEquals(2, pager.getCurrentItem());

        // Live curves: the three wells, growing while the instrument runs.
        View curves = page(main, RunningCurveFragment.class).getView();
        LineChart chart = find(curves, R.id.chart1, LineChart.class);
        // Waits, with a limit of 20000, for three data sets, one per assigned well, each with at
        // least 5 entries. The stop text on the button shows the curves were checked while the run
        // was live.
        idleUntil("live curves", () -> chart.getData() != null && chart.getData().getDataSetCount() == 3
                && ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount() >= 5, 20000);
        assertEquals(main.getString(R.string.running_state_stop), button.getText().toString()); // still running

        idleUntil("complete", () -> button.getText().toString().equals(main.getString(R.string.running_state_complete)), 40000);
        // By completion the instrument has sent all 30 cycles.
        assertEquals(30, link.instrument().cyclesSent());
        idle(300);
        select(find(curves, R.id.sp_volume, Spinner.class), 1); // ΔRn
        idle(300);
        assertEquals(main.getResources().getStringArray(R.array.running_state_curve_type)[1],
                find(curves, R.id.tv_title, TextView.class).getText().toString());
        // After completion the first data set holds one entry per cycle.
        assertEquals(30, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount());
        assertEquals(1, chart.getAxisLeft().getLimitLines().size()); // the threshold line, with the Ct range
        String line = chart.getAxisLeft().getLimitLines().get(0).getLabel();
        // Tapping well index 8, well 9, on the curve page's grid removes its curve, taking the
        // count from 3 to 2. Tapping it again brings the curve back, from 2 to 3.
        click(find(curves, R.id.ib_viewpager_right, View.class));
        RecyclerView curveWells = find(curves, R.id.rv_image_button, RecyclerView.class);
        well(curveWells, 8);
        idle(300);
        assertEquals(2, chart.getData().getDataSetCount());
        well(curveWells, 8);
        idle(300);
        assertEquals(3, chart.getData().getDataSetCount());
        AppDriver.screenshot(main, new File("target/screens/run-curves.png"));

        // The record: curve data, and the Ct of each well of Target0 (earlier rise, smaller Ct).
        TemplatePropertiesInfo rec = null;
        for (TemplatePropertiesInfo i : TemplatePropertiesManager.getInstance().queryAll_Not_Model()) {
            // The last record named NewRun is kept.
            if ("NewRun".equals(i.getExperiment_name())) rec = i;
        }
        assertEquals("two wells", rec.getNote());
        assertEquals(1, rec.getExperiment_type());
        // 30 cycles x 192 characters per cycle, at 24 wells x 8 hex digits, gives 5760.
        assertEquals(30 * 192, rec.getQpcr_data_1().length());
        List<BlockSetUpInfo> saved = BlockSetUpManager.getInstance().query_by_experiment_no_list(rec.getExperiment_no());
        // Saved blocks are indexed like the grid, so indices 1 and 8 are wells 2 and 9. Ct is
        // stored as text and parsed here.
        double ct2 = Double.parseDouble(saved.get(1).getTargetSetUpInfos().get(0).getCt());
        double ct9 = Double.parseDouble(saved.get(8).getTargetSetUpInfos().get(0).getCt());
        System.out.println("Ct well 2 = " + ct2 + ", well 9 = " + ct9);
        // Well 2 rises earlier, so its Ct is the smaller one; both values must lie between 3 and
        // 30.
        assertTrue(ct2 + " < " + ct9, ct2 > 3 && ct2 < ct9 && ct9 < 30);
        // The label read earlier from the threshold line must already carry the saved values: ct9
        // followed by a space, and ct2 at its end.
        assertTrue(line, line.contains(":" + ct9 + " ") && line.endsWith(":" + ct2)); // saved after the last cycle
        // Both targets of the experiment are saved under its experiment number.
        assertEquals(2, TargetSetUpManager.getInstance().query_by_experiment_no_list(rec.getExperiment_no()).size());
    }

    /** The HH:MM:SS under the experiment name, in seconds. */
    private static int seconds(TextView countdown) {
        // For "NewRun", a line break, then "00:01:05", the second line splits into 00, 01 and 05,
        // giving 0 x 3600 + 1 x 60 + 5 = 65. Text without a second line or without three parts
        // makes this throw.
        String[] t = countdown.getText().toString().split("\n")[1].split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }
}
