package com.teltetia.qpcrproject.fragment.diagnostic;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static com.teltetia.qpcrproject.AppDriver.idleUntil;
import static com.teltetia.qpcrproject.fragment.diagnostic.DiagNav.diagnosticCommands;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.Instrument;

/** Each diagnostic page sends its query and one button's command, and shows the instrument's reply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DiagnosticPagesTest {
    @Rule
    public final InstrumentLink link = new InstrumentLink();
    private MainActivity main;
    private DiagnosticTestFragment grid;

    @Test
    public void eachPageSendsItsCommandAndShowsTheReply() throws Exception {
        main = AppDriver.start();
        grid = DiagNav.openDiagnostics(main);
        Instrument instrument = link.instrument();

        // Stepper motor: the frequency row sends code 1 with the typed value; the reply's frequency shows.
        View page = open(0, "010100");
        View row = ((RecyclerView) page.findViewById(R.id.rv_stepper_motor)).getChildAt(0);
        assertEquals("0", text(row, R.id.et_data)); // a row's field shows its item's value, the one confirm sends
        ((EditText) row.findViewById(R.id.et_data)).setText("2000");
        press(row.findViewById(R.id.ib_confirm), "010101000007D0");
        waitForText(page, R.id.tv_frequency, "2000");
        back(page);

        // Temperature correction: empty input toasts and sends nothing; an offset of 0.5 °C is applied to "measured".
        page = open(1, "010300");
        rejected(page, R.id.et_data, "", R.id.ib_confirm);
        ((EditText) page.findViewById(R.id.et_data)).setText("0.5");
        press(page.findViewById(R.id.ib_confirm), "01030100000032");
        waitForText(page, R.id.tv_measured, "25.5");
        assertEquals("25.2", text(page, R.id.tv_front));
        assertEquals("24.9", text(page, R.id.tv_rear));
        assertEquals(0.3, Double.parseDouble(text(page, R.id.tv_differ)), 1e-9);
        AppDriver.screenshot(main, new File("target/screens/diagnostic_temp_correction.png"));
        back(page);

        // ADC: CH2 reads channel 2; its row shows the reading the instrument sent.
        page = open(2, "010201");
        row = ((RecyclerView) page.findViewById(R.id.rv_stepper_motor)).getChildAt(1);
        int sent = instrument.sent().size();
        press(row.findViewById(R.id.ib_confirm), "01020200000000");
        idleUntil("the ADC reply", () -> replyAfter(instrument, sent, "0102") != null, 5000);
        String reading = "" + Long.parseLong(replyAfter(instrument, sent, "0102").substring(4, 12), 16);
        View ch2 = row;
        idleUntil("CH2 shows " + reading, () -> reading.equals(text(ch2, R.id.et_data)), 3000);
        back(page);

        // Thermal control: a SETUP row's field shows its item's value; Heat (button 1) heats to set point 1 (95 °C): OUT and Tn show the readings.
        page = open(3, "010500");
        RecyclerView buttons = page.findViewById(R.id.rv_frequency);
        assertEquals("0", text(((RecyclerView) page.findViewById(R.id.rv_temp)).getChildAt(0), R.id.et_data));
        press(buttons.getChildAt(0).findViewById(R.id.ib_diagnostic), "01050100000000");
        waitForText(page, R.id.tv_tn, "9500");
        assertEquals("93", text(page, R.id.tv_out));
        back(page);

        // Origin: forward 100 steps.
        page = open(4, "010400");
        ((EditText) page.findViewById(R.id.et_data)).setText("100");
        press(page.findViewById(R.id.ib_forward), "01040300000064");
        back(page);

        // Temperature calibration: Set up sends the three typed temperatures (×10000); the readings follow them.
        page = open(5, "010700");
        ((EditText) page.findViewById(R.id.et_1)).setText("30.5");
        ((EditText) page.findViewById(R.id.et_2)).setText("30.6");
        ((EditText) page.findViewById(R.id.et_3)).setText("30.4");
        press(page.findViewById(R.id.btn_setup), "010701" + "0004A768" + "0004AB50" + "0004A380");
        waitForText(page, R.id.tv_1, "30.5");
        assertEquals("30.6", text(page, R.id.tv_2));
        assertEquals("30.4", text(page, R.id.tv_3));
        back(page);

        // Leaving for the main screen sends the all-zero diagnostic command.
        click(main, R.id.come_back);
        idleUntil("the all-zero command", () -> last(diagnosticCommands(instrument.received())).equals("00000000000000"), 5000);
        assertEquals(main.getString(R.string.main_top_name_main), text(main.getWindow().getDecorView(), R.id.main_tv_top_title));

        // A new ADC page reads CH1 into CH1 (1350 ± 10 on the stand-in), not the channel read last (CH2) into CH1.
        click(main, R.id.main_image_btn_diagnostic_test);
        idleUntil("diagnostics grid", () -> DiagNav.shown(main, DiagnosticTestFragment.class) != null, 5000);
        grid = DiagNav.shown(main, DiagnosticTestFragment.class);
        View ch1 = ((RecyclerView) open(2, "010201").findViewById(R.id.rv_stepper_motor)).getChildAt(0);
        idleUntil("CH1 reading", () -> !"0".equals(text(ch1, R.id.et_data)), 5000);
        assertEquals(1350, Long.parseLong(text(ch1, R.id.et_data)), 10);
    }

    /** Text that is not a number for its field is rejected like empty input: a toast, nothing sent. */
    @Test
    public void nonNumericInputIsRejected() {
        main = AppDriver.start();
        grid = DiagNav.openDiagnostics(main);
        View page = open(0, "010100");
        rejected(((RecyclerView) page.findViewById(R.id.rv_stepper_motor)).getChildAt(0), R.id.et_data, "-", R.id.ib_confirm);
        back(page);
        page = open(1, "010300");
        rejected(page, R.id.et_data, "-", R.id.ib_confirm);
        back(page);
        page = open(3, "010500");
        RecyclerView items = page.findViewById(R.id.rv_temp);
        rejected(items.getChildAt(0), R.id.et_data, ".", R.id.ib_confirm);
        rejected(items.getChildAt(2), R.id.et_data, "1.5", R.id.ib_confirm);
        back(page);
        page = open(4, "010400");
        rejected(page, R.id.et_data, "1.5", R.id.ib_forward);
        back(page);
        page = open(5, "010700");
        ((EditText) page.findViewById(R.id.et_2)).setText("30");
        ((EditText) page.findViewById(R.id.et_3)).setText("30");
        rejected(page, R.id.et_1, "-", R.id.btn_setup);
    }

    /** Types text into field, presses button: the empty-input toast shows and no command is sent. */
    private void rejected(View root, int field, String text, int button) {
        ((EditText) root.findViewById(field)).setText(text);
        int before = diagnosticCommands(link.instrument().received()).size();
        ShadowToast.reset();
        root.findViewById(button).performClick();
        idleUntil("the toast", () -> ShadowToast.getLatestToast() != null, 3000);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(main.getString(R.string.toast_input_data_not_empty),
                ((TextView) toast.getView().findViewById(R.id.all_tips)).getText().toString());
        idle(300);
        assertEquals(before, diagnosticCommands(link.instrument().received()).size());
    }

    /** Taps grid item position; waits until its page sent the query (prefix: 01, page, code 00; ADC: the channel). */
    private View open(int position, String query) {
        int before = diagnosticCommands(link.instrument().received()).size();
        DiagNav.tapItem(grid, position);
        idleUntil("query " + query, () -> diagnosticCommands(link.instrument().received()).size() > before
                && last(diagnosticCommands(link.instrument().received())).equals(query + "00000000"), 5000);
        idle(300);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.diagnostic_frame);
        String title = main.getResources().getStringArray(R.array.diagnostic_button_name)[position];
        assertEquals(title, text(main.getWindow().getDecorView(), R.id.main_tv_top_title));
        assertEquals(View.GONE, grid.getView().findViewById(R.id.rv_diagnostic).getVisibility());
        return f.getView();
    }

    private void press(View button, String command) {
        button.performClick();
        idleUntil("command " + command, () -> last(diagnosticCommands(link.instrument().received())).equals(command), 5000);
        idle(200);
    }

    /** Prints the page's texts, then Back: the grid shows again under the diagnostics title. */
    private void back(View page) {
        System.out.println("Page texts: " + AppDriver.texts(page));
        click(main, R.id.come_back);
        idle(300);
        assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.rv_diagnostic).getVisibility());
        assertEquals(main.getString(R.string.main_image_item_diagnostic_test),
                text(main.getWindow().getDecorView(), R.id.main_tv_top_title));
    }

    private void waitForText(View page, int id, String expected) {
        idleUntil(expected + " shown", () -> expected.equals(text(page, id)), 5000);
    }

    /** The PARAMETER of the first DATA frame after the first `from` sent frames whose parameter starts with prefix. */
    private static String replyAfter(Instrument instrument, int from, String prefix) {
        List<String> sent = instrument.sent();
        for (int i = from; i < sent.size(); i++) {
            String f = sent.get(i);
            if (f.startsWith("F2", 6) && f.startsWith(prefix, 32)) return f.substring(32, f.length() - 8);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String last(List<String> list) {
        return list.isEmpty() ? "" : list.get(list.size() - 1);
    }
}
