package com.teltetia.qpcrproject;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Issue 3: the app starts into its main screen, and every main-menu entry opens its screen and comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppStartTest {
    private InstrumentLink instrument;

    @Before
    public void startInstrument() throws Exception {
        instrument = InstrumentLink.start();
    }

    @After
    public void stopInstrument() {
        instrument.stop();
    }

    @Test
    public void startShowsSplashThenMainScreen() throws Exception {
        MainActivity main = AppDriver.start();
        TextView title = main.findViewById(R.id.main_tv_top_title);
        TextView clock = main.findViewById(R.id.main_tv_time);
        assertEquals(main.getString(R.string.main_top_name_main), title.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.come_back).getVisibility());
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        System.out.println("Screen texts: " + texts);
        for (int label : new int[]{R.string.main_image_item_setup, R.string.main_image_item_record,
                R.string.main_image_item_load_the_template, R.string.main_image_item_login}) {
            assertTrue(texts.contains(main.getString(label)));
        }
        AppDriver.screenshot(main, new File("target/screens/main.png"));
        String before = clock.getText().toString();
        idle(1200);
        assertNotEquals(before, clock.getText().toString());
    }

    @Test
    public void everyMenuEntryOpensItsScreenAndBackReturns() {
        MainActivity main = AppDriver.start();
        TextView title = main.findViewById(R.id.main_tv_top_title);
        String mainTitle = main.getString(R.string.main_top_name_main);
        for (int button : new int[]{R.id.main_image_new_btn, R.id.main_image_btn_load_the_template,
                R.id.main_image_btn_record, R.id.main_image_btn_setup, R.id.main_image_btn_login}) {
            click(main, button);
            idle(300);
            assertNotEquals(mainTitle, title.getText().toString());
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
        idle(5000);
        click(main, R.id.main_tv_time);
        assertEquals(View.GONE, main.findViewById(R.id.rl_diagnostic_test).getVisibility());
    }
}
