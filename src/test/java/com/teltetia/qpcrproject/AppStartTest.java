/*
 * Two Robolectric tests on a 1024x600 landscape screen, each run with the InstrumentLink rule so
 * the app has a serial line. The first starts the app and checks the main title, the hidden back
 * control and the four menu labels, writes a screenshot, then checks that the clock text changes.
 * The second counts the threads that look like the clock loop before and after recreating the
 * activity.
 */
package com.teltetia.qpcrproject;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The README's start command: the splash, then the main screen; prints its texts and writes a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppStartTest {
    /**
     * Set up before and torn down after each test method.
     */
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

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
        // idle covers both looper and real time, so a clock driven by either has moved on after
        // 1.2 s.
        idle(1200);
        assertNotEquals(before, clock.getText().toString());
    }

    @Test
    public void recreatedMainScreenKeepsOneClockThread() {
        MainActivity main = AppDriver.start();
        long clocks = clockThreads();
        // Recreating destroys the activity and builds a new one; the test expects the thread count
        // afterwards to equal the count before.
        main.recreate();
        idle(1200);
        assertEquals(clocks, clockThreads());
    }

    private static long clockThreads() {
        // Counts threads whose stack text contains both "sleep" and "MainActivity"; a clock thread
        // caught outside its sleep is not counted.
        return Thread.getAllStackTraces().values().stream()
                .filter(s -> Arrays.toString(s).contains("sleep") && Arrays.toString(s).contains("MainActivity")).count();
    }
}
