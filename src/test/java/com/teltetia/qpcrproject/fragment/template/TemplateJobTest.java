/*
 * An end-to-end Robolectric run of the template wizard. Debug mode is unlocked by tapping the
 * clock, and the wizard opens from the diagnostics grid. Its three pages are filled and saved, and
 * the saved rows are checked in five database tables. The template is then reloaded twice through
 * Load Template and finally started. The run program is read from the frames the simulated
 * instrument of the InstrumentLink rule received. Helpers click Next, fetch a laid-out
 * RecyclerView item, and find a shown fragment at the top level or one level of child fragments.
 */
package com.teltetia.qpcrproject.fragment.template;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.database_manager.SampleSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.fragment.diagnostic.DiagnosticTestFragment;
import com.teltetia.qpcrproject.fragment.load_template.LoadTemplateFragment;
import com.teltetia.qpcrproject.fragment.running.RunningStateFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Create and save a template from the diagnostics page, load it twice, start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class TemplateJobTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Test
    public void savedTemplateLoadsTwiceWithWhatWasSavedAndStarts() {
        MainActivity main = AppDriver.start();
        // debug mode, Diagnostic, grid item 6: the wizard in model 3
        View clock = main.findViewById(R.id.main_tv_time);
        // The clock is tapped 11 times with a 20 ms idle after each; this count is what makes grid
        // item 6 reachable on the diagnostics page.
        for (int i = 0; i < 11; i++) {
            clock.performClick();
            idle(20);
        }
        click(main, R.id.main_image_btn_diagnostic_test);
        idle(300);
        DiagnosticTestFragment diagnostic = shown(main, DiagnosticTestFragment.class);
        item(diagnostic.getView().findViewById(R.id.rv_diagnostic), 6).findViewById(R.id.ib_diagnostic).performClick();
        idle(500);
        TemplateBaseFragment wizard = shown(main, TemplateBaseFragment.class);

        // page 0: name, experiment type "Melt Curve" (2), note
        View page0 = shown(main, TemplatePropertiesFragment.class).getView();
        // Item 0 of the properties list is the name field and item 4 the experiment-type spinner.
        // Selection 2 is the type that query_by_experiment_type(2, true) and
        // properties_experiment_type[2] refer to later.
        RecyclerView properties = page0.findViewById(R.id.rv_properties);
        ((EditText) item(properties, 0).findViewById(R.id.et_data)).setText("TplA");
        ((Spinner) item(properties, 4).findViewById(R.id.sp_data)).setSelection(2);
        ((EditText) page0.findViewById(R.id.et_note)).setText("note A");
        idle(200);
        next(wizard);

        // page 1: a PCR stage after the hold stage, its camera on, 30 cycles, volume 25
        RunConditionsFragment conditionsPage = shown(main, RunConditionsFragment.class);
        View page1 = conditionsPage.getView();
        RecyclerView stages = page1.findViewById(R.id.recycler_view_hold_stage);
        // ib_add on the hold stage opens a dialog where the stage kind is chosen. Closing it with
        // the back button adds the chosen PCR stage as stage item 1.
        item(stages, 0).findViewById(R.id.ib_add).performClick();
        idle(200);
        Dialog stageDialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) stageDialog.findViewById(R.id.rg_stage)).check(R.id.rb_pcr_stage);
        stageDialog.findViewById(R.id.btn_dialog_back).performClick();
        idle(300);
        assertFalse(stageDialog.isShowing());
        RecyclerView pcrSteps = item(stages, 1).findViewById(R.id.edittext_recycle);
        // The toggle on the first PCR step is saved as its camera switch, checked below as
        // isCameraSwitch.
        item(pcrSteps, 0).findViewById(R.id.ib_open_or_not).performClick();
        EditText temperature = item(pcrSteps, 0).findViewById(R.id.et_tem);
        String end = temperature.getText().toString();
        // Restoring the original text right after the lone point leaves the temperature unchanged,
        // so only the point-first input path is exercised.
        temperature.setText("."); // a point typed first, then the digits
        temperature.setText(end);
        // The 30 set here is later read back as getCycles() and as the hex 1E in the run program.
        // Spinner position 4 below is the volume entry "25".
        conditionsPage.mEtTime.setText("30"); // the cycles field (the steps' time fields share its id)
        ((Spinner) page1.findViewById(R.id.sp_volume)).setSelection(4);
        idle(200);
        System.out.println("Run conditions: " + AppDriver.texts(page1));
        next(wizard);

        // page 2: a target and a sample in wells 1 and 2
        SampleSetup1Fragment setup = shown(main, SampleSetup1Fragment.class);
        View page2 = setup.getView();
        // The target and the sample are added before paging right, so they are already listed when
        // the wells are assigned.
        for (int button : new int[]{R.id.ib_add_target, R.id.ib_add_sample, R.id.ib_viewpager_right}) {
            page2.findViewById(button).performClick();
            idle(200);
        }
        RecyclerView wells = page2.findViewById(R.id.rv_image_button);
        // Two wells are selected first, and the target and sample ticked afterwards are what the
        // saved BlockSetUpInfo rows are checked against.
        item(wells, 0).findViewById(R.id.ib_diagnostic).performClick();
        idle(100);
        item(wells, 1).findViewById(R.id.ib_diagnostic).performClick();
        idle(100);
        item(page2.findViewById(R.id.rv_targets), 0).findViewById(R.id.checkbox).performClick();
        idle(100);
        item(page2.findViewById(R.id.rv_sample), 0).findViewById(R.id.checkbox).performClick();
        idle(300);
        System.out.println("Sample setup: " + AppDriver.texts(page2));
        // On the last page the Next button reads Save, which confirms the wizard is on page 2
        // before it saves.
        assertEquals(main.getString(R.string.save), ((TextView) main.findViewById(R.id.btn_template_next)).getText().toString());
        // Earlier toasts are cleared so that the wait below sees only the toast raised by saving.
        ShadowToast.reset();
        next(wizard);

        // saved: toast, back on the diagnostics grid, and all five tables hold the template
        AppDriver.idleUntil("the toast", () -> ShadowToast.getLatestToast() != null, 3000);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.all_tips);
        assertEquals(main.getString(R.string.toast_save_success), toast.getText().toString());
        assertNotNull(shown(main, DiagnosticTestFragment.class));
        // Exactly one template of type 2 may exist. Its experiment_no then keys the queries on the
        // other four tables.
        List<TemplatePropertiesInfo> saved = TemplatePropertiesManager.getInstance().query_by_experiment_type(2, true);
        assertEquals(1, saved.size());
        TemplatePropertiesInfo template = saved.get(0);
        assertEquals("TplA", template.getExperiment_name());
        assertEquals("note A", template.getNote());
        assertTrue(template.getIs_create_model());
        String no = template.getExperiment_no();
        List<RunConditionChartInfo> conditions = RunConditionChartManager.getInstance().query_by_experiment_no_list(no);
        // The hold stage is condition 0 and the added PCR stage is condition 1.
        assertEquals(2, conditions.size());
        assertEquals("PCR Stage", conditions.get(1).getStage_name());
        assertTrue(conditions.get(1).getStageInfos().get(0).isCameraSwitch());
        assertEquals(30, conditions.get(1).getCycles());
        assertEquals(25, conditions.get(1).getVolume());
        assertEquals("Target0", TargetSetUpManager.getInstance().query_by_experiment_no_list(no).get(0).getTarget_name());
        assertEquals("Sample0", SampleSetUpManager.getInstance().query_by_experiment_no_list(no).get(0).getSample_name());
        List<BlockSetUpInfo> blocks = BlockSetUpManager.getInstance().query_by_experiment_no_list(no);
        // Twenty-five block rows are saved. Row 1 carries Target0 and Sample0, while row 2 has no
        // target.
        assertEquals(25, blocks.size());
        assertEquals("Target0", blocks.get(1).getTargetSetUpInfos().get(0).getTarget_name());
        assertEquals("Sample0", blocks.get(1).getSample_name());
        assertTrue(blocks.get(2).getTargetSetUpInfos().isEmpty());

        // Load template from the main menu, twice in a row: the same template both times
        click(main, R.id.come_back);
        // The come_back click above returns to the main menu before loading.
        idle(300);
        String typeName = main.getResources().getStringArray(R.array.properties_experiment_type)[2];
        for (int round = 1; round <= 2; round++) {
            // Round 1 enters Load Template from the main menu; round 2 leaves the wizard that
            // round 1 opened. Both rounds must show the same single template.
            click(main, round == 1 ? R.id.main_image_btn_load_the_template : R.id.btn_template_back);
            idle(300);
            View load = shown(main, LoadTemplateFragment.class).getView();
            System.out.println("Load template " + round + ": " + AppDriver.texts(load));
            TextView type = item(load.findViewById(R.id.rv_type), 0).findViewById(R.id.btn_type);
            assertEquals(typeName, type.getText().toString());
            type.performClick();
            idle(200);
            View row = item(load.findViewById(R.id.rv_data), 0);
            // The row's time text must equal the date string stored with the template.
            assertEquals(template.getDate(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            TextView name = row.findViewById(R.id.tv_name);
            assertEquals("TplA", name.getText().toString());
            name.performClick();
            idle(500);
            wizard = shown(main, TemplateBaseFragment.class);
            page0 = shown(main, TemplatePropertiesFragment.class).getView();
            assertEquals("note A", ((EditText) page0.findViewById(R.id.et_note)).getText().toString());
            properties = page0.findViewById(R.id.rv_properties);
            assertEquals("TplA", ((EditText) item(properties, 0).findViewById(R.id.et_data)).getText().toString());
            assertEquals(2, ((Spinner) item(properties, 4).findViewById(R.id.sp_data)).getSelectedItemPosition());
            conditionsPage = shown(main, RunConditionsFragment.class);
            page1 = conditionsPage.getView();
            assertEquals("30", conditionsPage.mEtTime.getText().toString());
            assertEquals("25", ((Spinner) page1.findViewById(R.id.sp_volume)).getSelectedItem().toString());
            // After reload the stage list again holds the hold stage and the PCR stage.
            assertEquals(2, ((RecyclerView) page1.findViewById(R.id.recycler_view_hold_stage)).getAdapter().getItemCount());
            page2 = shown(main, SampleSetup1Fragment.class).getView();
            // Paging right is needed again before the target name and the well's sample label can
            // be read.
            page2.findViewById(R.id.ib_viewpager_right).performClick();
            idle(300);
            assertEquals("Target0", ((EditText) item(page2.findViewById(R.id.rv_targets), 0).findViewById(R.id.et_name)).getText().toString());
            assertEquals("Sample0", ((TextView) item(page2.findViewById(R.id.rv_image_button), 1).findViewById(R.id.tv_sample)).getText().toString());
        }

        // Start: on page 2 Next reads Start; the run program reaches the instrument
        next(wizard);
        // Together with the previous click, this moves from page 0 to page 2, where the button
        // label becomes Start; the third click starts the run.
        next(wizard);
        assertEquals(main.getString(R.string.template_btn_start), ((TextView) main.findViewById(R.id.btn_template_next)).getText().toString());
        next(wizard);
        // Hex 19 is 25 and hex 1E is 30, which is why the prefix 000F19 and the fragment 041E
        // stand for the volume and cycle counts set on page 1.
        AppDriver.idleUntil("the run program", () -> !runProgram().isEmpty(), 5000);
        assertNotNull(shown(main, RunningStateFragment.class));
        String program = runProgram();
        assertTrue(program, program.startsWith("000F19"));       // volume 25
        assertTrue(program, program.contains("041E"));           // 30 cycles
    }

    private static void next(TemplateBaseFragment wizard) {
        // The 400 ms idle lets the page change finish before the next fragment lookup.
        wizard.getView().findViewById(R.id.btn_template_next).performClick();
        idle(400);
    }

    /** The PARAMETERs of the SET_PARA_DATA frames (type F0, order F2) the instrument received, joined. */
    private String runProgram() {
        StringBuilder out = new StringBuilder();
        for (String f : instrument.instrument().received()) {
            // Characters 6–7 hold the frame type and 14–15 the order. The parameter text runs from
            // character 32 up to the last eight characters. For example, a 48-character frame
            // contributes characters 32 to 39.
            if (f.startsWith("F0", 6) && f.startsWith("F2", 14)) out.append(f, 32, f.length() - 8);
        }
        return out.toString();
    }

    private static View item(RecyclerView list, int position) {
        // Scrolling and then idling lets the list lay out the item; without that, an off-screen
        // position has no holder and the assertion below fires.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no item " + position);
        return holder.itemView;
    }

    /**
     * Unlike SetupNav.shown, this also searches one level of child fragment managers, and it
     * throws instead of returning null.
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
