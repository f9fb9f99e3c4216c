/*
 * Stores two finished runs straight into the database before each test, then drives Setup → Run
 * records through MainActivity. The first test checks that Run B is listed above Run A, deletes
 * Run A through Management and a confirm dialog, and checks its stored rows are gone while Run B's
 * stay. It then exports three times: with no removable volume, with a mounted removable volume but
 * nothing checked, and with Run B checked. The resulting .xls file is read back with jxl. The
 * second test leaves the screen while an export's result is pending and expects no result dialog
 * to appear. saveRun builds the stored data from Instrument's fluorescence and rise cycle, and
 * export waits for each new result dialog.
 */
package com.teltetia.qpcrproject.fragment.setup;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static com.teltetia.qpcrproject.fragment.setup.SetupNav.fragment;
import static com.teltetia.qpcrproject.fragment.setup.SetupNav.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.TextView;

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
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import standin.Instrument;

/** Setup → Run records → Management: delete a checked record, export one to the removable storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class RunRecordsTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Before
    public void storeRuns() throws Exception {
        // Run A is stored first, with the earlier date; Run B second, with the later one.
        saveRun("Run A", "A1");
        saveRun("Run B", "B1");
    }

    @Test
    public void deleteOneRecordAndExportTheOther() throws Exception {
        MainActivity main = AppDriver.start();
        // Write permission is granted after start but before any export.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Setup item 1 is Run records.
        SetupNav.openSetupItem(main, 1);
        RecyclerView list = fragment(main, RunRecordFragment.class).getView().findViewById(R.id.rv_data);
        System.out.println("Run records: " + AppDriver.texts(list));
        // newest first: the last stored run is drawn on top
        assertTrue(row(list, R.id.tv_name, "Run B").getTop() < row(list, R.id.tv_name, "Run A").getTop());

        // Management → check Run A → Delete → ensure
        click(main, R.id.btn_management);
        // With Management on, clicking a row's name checks that row for Delete or Export.
        row(list, R.id.tv_name, "Run A").findViewById(R.id.tv_name).performClick();
        idle(100);
        AppDriver.screenshot(main, new File("target/screens/run-records.png"));
        click(main, R.id.btn_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_delete_message),
                ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText().toString());
        // This button confirms the delete; the dialog must then be closed and Run A's record
        // removed.
        confirm.findViewById(R.id.btn_confirm_back).performClick();
        idle(300);
        assertFalse(confirm.isShowing());
        List<TemplatePropertiesInfo> left = TemplatePropertiesManager.getInstance().queryAll_Not_Model();
        assertEquals("Run B", left.get(0).getExperiment_name());
        assertEquals(1, left.size());
        // wells, targets, samples, run conditions
        assertEquals(Arrays.asList(0, 0, 0, 0), storedRows("A1"));
        // These counts match what saveRun wrote: 25 blocks, three targets, three samples and one
        // stage.
        assertEquals(Arrays.asList(25, 3, 3, 1), storedRows("B1"));
        assertEquals(Arrays.asList("Run B", "2024-05-03 11:00:00", "绝对定量"), AppDriver.texts(list));

        // Export: no removable storage yet
        assertEquals(main.getString(R.string.dialog_insert_external_storage), export(main));
        // a USB disk is plugged in
        File usb = ShadowEnvironment.addExternalDir("usb");
        // The volume is mounted and, in the next step, registered with StorageManager as
        // removable; before that, export reports that no external storage is inserted.
        ShadowEnvironment.setExternalStorageState(usb, Environment.MEDIA_MOUNTED);
        shadowOf(main.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolume.Builder("usb", usb, "USB", UserHandle.SYSTEM, Environment.MEDIA_MOUNTED)
                        .setRemovable(true).build());
        // A volume is present now, but no row is checked, so export asks for data to be selected.
        assertEquals(main.getString(R.string.dialog_select_data_to_output), export(main));
        row(list, R.id.tv_name, "Run B").findViewById(R.id.tv_name).performClick();
        assertEquals(main.getString(R.string.dialog_output_complete), export(main));

        // Exports go into a folder named after the app on the removable volume; only Run B was
        // exported, so exactly one file is expected.
        File[] files = new File(usb, main.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Run B_") && files[0].getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(files[0]);
        assertEquals(Arrays.asList("Sample Setup", "Amplification Data", "Results"), Arrays.asList(book.getSheetNames()));
        Sheet setup = book.getSheet(0), amp = book.getSheet(1), results = book.getSheet(2);
        System.out.println("Exported " + files[0].getName() + ", Results rows 11-14: " + Arrays.asList(cells(results, 11),
                cells(results, 12), cells(results, 13), cells(results, 14)) + ", Amplification Data rows 12, 41: "
                + cells(amp, 12) + cells(amp, 41));
        // jxl's getCell takes the column first, then the row, both from 0; cell (1, 1) holds the
        // experiment name.
        assertEquals("Run B", setup.getCell(1, 1).getContents());
        // data rows start at row 12 (properties, a blank row, the heading, the column titles)
        for (int w = 0; w < 3; w++) {
            // Column 3 of rows 12 to 14 holds the target names stored by saveRun, Run B-T0 to Run
            // B-T2.
            assertEquals("Run B-T" + w, setup.getCell(3, 12 + w).getContents());
            List<String> result = cells(results, 12 + w);
            // For w = 0 the Results row must read well "1", sample "S0", target "Run B-T0" and, in
            // column 6, ct(0).
            assertEquals(Arrays.asList("" + (w + 1), "S" + w, "Run B-T" + w, ct(w)),
                    Arrays.asList(result.get(0), result.get(1), result.get(2), result.get(6)));
        }
        // Amplification Data: Well, Cycle, TargetName, Rn, Delta_Rn; one row per target and cycle
        int rows = 0;
        // Reads down from row 12 until the sheet ends or column 0 is empty; well 1 must carry
        // target T0, well 2 T1 and so on.
        for (int r = 12; r < amp.getRows() && !amp.getCell(0, r).getContents().isEmpty(); r++) {
            int well = Integer.parseInt(amp.getCell(0, r).getContents());
            assertEquals("Run B-T" + (well - 1), amp.getCell(2, r).getContents());
            rows++;
        }
        // Three targets times 30 cycles gives 90 rows.
        assertEquals(3 * CYCLES, rows);
        book.close();
    }

    @Test
    public void leavingDuringExportShowsNoResult() throws Exception {
        MainActivity main = AppDriver.start();
        SetupNav.openSetupItem(main, 1);
        click(main, R.id.btn_management);
        // Clicked directly, without a following idle, so the export's result is still pending when
        // the user leaves.
        main.findViewById(R.id.btn_export).performClick();
        Thread.sleep(500); // the export ends (no removable storage) while its result waits on the main thread
        main.onViewClicked(main.findViewById(R.id.come_back)); // the user leaves first (Back, as its click runs it)
        // Completes the back navigation's fragment transaction before the main looper runs the
        // queued export result.
        main.getSupportFragmentManager().executePendingTransactions();
        idle(300);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown, or when the latest one is not the export result dialog.
        assertTrue(shown == null || shown.findViewById(R.id.tv_hint_message) == null);
    }

    private static List<String> cells(Sheet sheet, int row) {
        List<String> out = new ArrayList<>();
        // At most eight cells are kept per row; the Results check reads index 6, so a row needs at
        // least seven cells.
        for (Cell c : sheet.getRow(row)) if (out.size() < 8) out.add(c.getContents());
        return out;
    }

    /**
     * Counts are returned in the order wells, targets, samples, stages.
     */
    private static List<Integer> storedRows(String experimentNo) {
        return Arrays.asList(BlockSetUpManager.getInstance().query_by_experiment_no_list(experimentNo).size(),
                TargetSetUpManager.getInstance().query_by_experiment_no_list(experimentNo).size(),
                SampleSetUpManager.getInstance().query_by_experiment_no_list(experimentNo).size(),
                RunConditionChartManager.getInstance().query_by_experiment_no_list(experimentNo).size());
    }

    /** Export, then the message of the result dialog (closed with its OK). */
    private static String export(MainActivity main) {
        // The dialog showing before the click is remembered, so the wait below needs a different,
        // newly shown result dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.btn_export);
        AppDriver.idleUntil("export result", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() && d.findViewById(R.id.tv_hint_message) != null;
        }, 60000);
        Dialog result = ShadowDialog.getLatestDialog();
        String message = ((TextView) result.findViewById(R.id.tv_hint_message)).getText().toString();
        System.out.println("Export: " + message);
        // Closes the result with its OK button, so the next export starts with no result dialog
        // showing.
        result.findViewById(R.id.btn_hint_back).performClick();
        idle(100);
        return message;
    }

    /**
     * Used for the stored fluorescence, the stage's cycle count and the expected Amplification
     * Data row count.
     */
    private static final int CYCLES = 30;

    private static String ct(int well) {
        // The expected ct is the instrument's rise cycle for the well minus 3, with three
        // decimals; a rise cycle of 20.5 would give "17.500".
        return String.format("%.3f", Instrument.riseCycle(well) - 3);
    }

    /** Stores a finished run as RunningCurveFragment.setSaveData does: the record and its wells, samples, targets and stages. */
    private static void saveRun(String name, String no) {
        TemplatePropertiesInfo info = new TemplatePropertiesInfo();
        info.setExperiment_name(name);
        info.setExperiment_no(no);
        // Run B gets the later date, the one the list row must show.
        info.setDate(no.equals("A1") ? "2024-05-02 10:00:00" : "2024-05-03 11:00:00");
        // Fills one string per channel in cycle order, 24 wells per cycle, each value as 8
        // upper-case hex digits, so each string is 30 × 24 × 8 = 5760 characters.
        StringBuilder[] data = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};
        for (int cycle = 1; cycle <= CYCLES; cycle++) {
            for (int channel = 1; channel <= 4; channel++) {
                for (int well = 0; well < 24; well++) {
                    data[channel - 1].append(String.format("%08X", Instrument.fluorescence(channel, well, cycle)));
                }
            }
        }
        info.setQpcr_data_1(data[0].toString());
        info.setQpcr_data_2(data[1].toString());
        info.setQpcr_data_3(data[2].toString());
        info.setQpcr_data_4(data[3].toString());
        info.setMachine_no("00");
        TemplatePropertiesManager.getInstance().insert(info);

        List<BlockSetUpInfo> blocks = new ArrayList<>();
        List<TargetSetUpInfo> targets = new ArrayList<>();
        List<SampleSetUpInfo> samples = new ArrayList<>();
        // 25 blocks are stored; only the first three are selected, each with one target and one
        // sample of its own.
        for (int w = 0; w < 25; w++) {
            BlockSetUpInfo block = new BlockSetUpInfo();
            block.setSelected(w < 3);
            List<TargetSetUpInfo> own = new ArrayList<>();
            if (w < 3) {
                TargetSetUpInfo t = new TargetSetUpInfo();
                // Names follow name-T plus the block index, the pattern the export checks expect.
                t.setTarget_name(name + "-T" + w);
                t.setCt(ct(w));
                t.setCt_Threshold("1500.000");
                t.setExperiment_no(no);
                own.add(t);
                targets.add(t);
                SampleSetUpInfo s = new SampleSetUpInfo();
                s.setSample_name("S" + w);
                s.setExperiment_no(no);
                samples.add(s);
                block.setSample_name("S" + w);
            }
            block.setTargetSetUpInfos(own);
            block.setExperiment_no(no);
            blocks.add(block);
        }
        BlockSetUpManager.getInstance().insertList(blocks);
        SampleSetUpManager.getInstance().insertList(samples);
        TargetSetUpManager.getInstance().insertList(targets);
        RunConditionChartInfo stage = new RunConditionChartInfo();
        stage.setStage_name("PCR Stage");
        stage.setCycles(CYCLES);
        // The stage carries the cycle count but no steps.
        stage.setStageInfos(Collections.emptyList());
        stage.setExperiment_no(no);
        RunConditionChartManager.getInstance().insertList(Collections.singletonList(stage));
    }
}
