/*
 * One test walks the five main-menu buttons. Each click must change the title, leave the latest
 * dialog closed and show the back control, and back must restore the main title. Then quick taps
 * on the clock must reveal the Diagnostic row, which gets the same checks. After a 5 s pause, a
 * single tap on the clock must hide that row again.
 */
package com.teltetia.qpcrproject;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Every main-menu entry opens its screen, its title closes the loading dialog, and back returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MainMenuTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Test
    public void everyMenuEntryOpensItsScreenAndBackReturns() {
        MainActivity main = AppDriver.start();
        TextView title = main.findViewById(R.id.main_tv_top_title);
        String mainTitle = main.getString(R.string.main_top_name_main);
        for (int button : new int[]{R.id.main_image_new_btn, R.id.main_image_btn_load_the_template,
                R.id.main_image_btn_record, R.id.main_image_btn_setup, R.id.main_image_btn_login}) {
            click(main, button);
            // click already idles 100 ms; the extra 300 ms gives the new screen time to finish
            // loading and close its dialog.
            idle(300);
            assertNotEquals(mainTitle, title.getText().toString());
            // getLatestDialog is the most recently created dialog, so this expects each screen to
            // have opened its loading dialog and closed it by now.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, main.findViewById(R.id.come_back).getVisibility());
            click(main, R.id.come_back);
            idle(300);
            assertEquals(mainTitle, title.getText().toString());
        }
        // debug mode: ten quick taps on the clock show the Diagnostic entry
        View diagnosticRow = main.findViewById(R.id.rl_diagnostic_test);
        assertEquals(View.GONE, diagnosticRow.getVisibility());
        View clock = main.findViewById(R.id.main_tv_time);
        // Eleven taps 20 ms apart, so all of them fall within roughly a quarter of a second of
        // real and looper time.
        for (int i = 0; i < 11; i++) {
            clock.performClick();
            idle(20);
        }
        assertEquals(View.VISIBLE, diagnosticRow.getVisibility());
        click(main, R.id.main_image_btn_diagnostic_test);
        idle(300);
        assertNotEquals(mainTitle, title.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(main, R.id.come_back);
        idle(300);
        assertEquals(mainTitle, title.getText().toString());
        // Five seconds of both clocks go by before the single tap, so it is not counted together
        // with the earlier run of quick taps.
        idle(5000);
        click(main, R.id.main_tv_time);
        assertEquals(View.GONE, main.findViewById(R.id.rl_diagnostic_test).getVisibility());
    }
}
