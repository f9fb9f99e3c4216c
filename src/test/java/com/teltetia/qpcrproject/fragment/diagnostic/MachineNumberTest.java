/*
 * Checks that a machine number typed into the diagnostics dialog is written to a file and read
 * back on the next launch. AppDriver.start opens the app, DiagNav opens the diagnostics grid, and
 * tapping item 7 opens the dialog that shows the number. The dialog's back button saves the value,
 * and building ReadyActivity reads the file again after the in-memory value has been cleared.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.activity.ReadyActivity;
import com.teltetia.qpcrproject.util.FileUtils;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.UriUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The machine number saved in the diagnostics dialog is the one the next start reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MachineNumberTest {
    @Rule
    public final InstrumentLink link = new InstrumentLink();

    @Test
    public void savedNumberIsReadAtTheNextStart() {
        MainActivity main = AppDriver.start();
        // getMachineNo pads to four digits, so the default 1 reads as "0001" and a saved 42 reads
        // as "0042".
        assertEquals("0001", JudgeUtils.getMachineNo()); // no file yet: the default 1
        DiagnosticTestFragment grid = DiagNav.openDiagnostics(main);
        DiagNav.tapItem(grid, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_dialog_input);
        assertEquals("0001", input.getText().toString());
        input.setText("42");
        dialog.findViewById(R.id.btn_dialog_back).performClick();
        idle(200);
        assertFalse(dialog.isShowing());
        // The file holds the text as it was typed, without padding; the leading zeros come from
        // getMachineNo.
        assertEquals("42", FileUtils.readFromFile(UriUtils.saveMachineNoPath, "/machineNo.txt"));
        assertEquals("0042", JudgeUtils.getMachineNo());

        // The next start: the splash reads the file back.
        JudgeUtils.setMachineNo(null);
        Robolectric.buildActivity(ReadyActivity.class).setup();
        assertEquals("0042", JudgeUtils.getMachineNo());
    }
}
