/*
 * Runs a 30-cycle experiment through the wizard against the instrument behind the InstrumentLink
 * rule and presses Stop once three cycles have arrived. It then checks that no more cycles come,
 * that the stop toast shows, and what the frame logs on both sides hold after the stop. Finally
 * the same button, now labelled exit, must lead back to the main screen.
 */
package com.teltetia.qpcrproject.fragment.running;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static com.teltetia.qpcrproject.AppDriver.idleUntil;
import static com.teltetia.qpcrproject.fragment.running.Wizard.click;
import static com.teltetia.qpcrproject.fragment.running.Wizard.find;
import static com.teltetia.qpcrproject.fragment.running.Wizard.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Stop during a run stops the instrument; the button then offers exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StopRunTest {
    @Rule
    public final InstrumentLink link = new InstrumentLink();

    @Before
    public void setCycleTime() throws Exception {
        // Runs before AppDriver.start, so the whole run uses this cycle time from its first cycle.
        link.instrument().setCycleTime(200);
    }

    @Test
    public void stopDuringRunStopsInstrument() {
        MainActivity main = AppDriver.start();
        // Asks for 30 cycles without a melt stage, so a stop after three cycles leaves the run
        // well short of its end, which the cycles < 30 check relies on.
        Wizard.quickRun(main, "StopRun", 30, false);
        Button button = find(page(main, RunningStateFragment.class).getView(), R.id.btn_complete, Button.class);
        assertEquals(main.getString(R.string.running_state_stop), button.getText().toString());
        // Waits, for up to 30000 ms, for at least three cycles, so the stop lands mid-run.
        idleUntil("3 cycles", () -> link.instrument().cyclesSent() >= 3, 30000);

        click(button);
        idleUntil("exit", () -> button.getText().toString().equals(main.getString(R.string.running_state_exit)), 15000);
        assertFalse(link.instrument().isRunning());
        // The count is taken once the button reads exit; after 1500 ms more of idling it must be
        // unchanged, so no cycle was sent after the stop.
        int cycles = link.instrument().cyclesSent();
        idle(1500);
        assertEquals(main.getString(R.string.toast_qpcr_stop_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.all_tips)).getText().toString());
        assertEquals(cycles, link.instrument().cyclesSent());
        assertTrue(cycles < 30);
        // After the stop command the app asks for no data; after its ACK the instrument sends none.
        List<String> rx = link.instrument().received(), tx = link.instrument().sent();
        // stop is the last received frame with type F0, order F2 and parameter 020F; ack is the
        // last sent frame with type F1 and order F2; either is -1 when absent, which the next
        // check rejects.
        int stop = lastIndex(rx, "F0", "F2", "020F"), ack = lastIndex(tx, "F1", "F2", null);
        assertTrue(stop >= 0 && ack >= 0);
        for (String f : rx.subList(stop, rx.size())) assertFalse(f, f.startsWith("F0", 6) && f.startsWith("F1", 14));
        for (String f : tx.subList(ack, tx.size())) assertFalse(f, f.startsWith("F2", 6));

        click(button); // exit: back to the main screen
        idle(300);
        assertEquals(main.getString(R.string.main_top_name_main),
                ((TextView) main.findViewById(R.id.main_tv_top_title)).getText().toString());
    }

    /** Index of the last frame of this type and order (and parameter), or -1. */
    private static int lastIndex(List<String> frames, String type, String order, String param) {
        // Scans from the end so the latest match wins; fields sit at fixed character offsets (type
        // 6, order 14, parameter 32), and startsWith past the end of a string returns false, so a
        // short frame simply fails to match.
        for (int i = frames.size() - 1; i >= 0; i--) {
            String f = frames.get(i);
            if (f.startsWith(type, 6) && f.startsWith(order, 14) && (param == null || f.startsWith(param, 32))) return i;
        }
        return -1;
    }
}
