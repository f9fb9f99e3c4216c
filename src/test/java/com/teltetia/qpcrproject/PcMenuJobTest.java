/*
 * Connects the app to the PC host and checks that each of five main-menu buttons answers only with
 * the busy toast. The PC host is created and started before each test and stopped after it. Once
 * the connection is up and the PC has received something, each button is clicked in turn. The
 * toast's custom view must show the busy text, the title must stay on the main title, and the back
 * control must stay hidden.
 */
package com.teltetia.qpcrproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.PcProgram;

/** While the PC program is connected, every main-menu entry only shows the "communicating with the PC" toast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class PcMenuJobTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();
    private PcProgram pc;

    @Before
    public void startHosts() throws Exception {
        pc = new PcProgram();
        pc.start();
    }

    @After
    public void stopHosts() {
        pc.stop();
    }

    @Test
    public void menuAnswersWithToastWhileThePcIsConnected() {
        MainActivity main = AppDriver.start();
        pc.findApp();
        // Wait for the connection first, then for the PC's first received frame, so that the menu
        // is used only in the connected state.
        AppDriver.idleUntil("the app's connection to the PC", pc::isConnected, 10000);
        AppDriver.idleUntil("the PC's ACK of the app's hello", () -> !pc.received().isEmpty(), 5000);
        AppDriver.idle(300);
        String mainTitle = main.getString(R.string.main_top_name_main);
        String busy = main.getString(R.string.toast_is_communication_with_pc);
        TextView title = main.findViewById(R.id.main_tv_top_title);
        for (int button : new int[]{R.id.main_image_new_btn, R.id.main_image_btn_load_the_template,
                R.id.main_image_btn_record, R.id.main_image_btn_setup, R.id.main_image_btn_login}) {
            // Clearing the toast record means the wait below can only be met by this button's
            // toast, not by the previous one's.
            ShadowToast.reset();
            AppDriver.click(main, button);
            AppDriver.idleUntil("the toast", () -> ShadowToast.getLatestToast() != null, 3000);
            Toast toast = ShadowToast.getLatestToast();
            assertNotNull(toast.getView());
            assertEquals(busy, ((TextView) toast.getView().findViewById(R.id.all_tips)).getText().toString());
            AppDriver.idle(300);
            // After settling, the unchanged title and the hidden come_back show that the click did
            // not open another screen.
            assertEquals(mainTitle, title.getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.come_back).getVisibility());
        }
        System.out.println("Screen texts: " + AppDriver.texts(main.getWindow().getDecorView()));
    }
}
