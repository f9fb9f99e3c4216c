/*
 * Starts the app under a Chinese device configuration, then switches to English and back to
 * Chinese through Setup → Language. Each switch goes through the helper, which checks that the
 * dialog closes, MainActivity finishes and ProcessPhoenix is started. It then resets the
 * qualifiers to DEVICE and starts a new MainActivity, whose visible texts show which language the
 * app applied.
 */
package com.teltetia.qpcrproject.fragment.setup;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Setup → Language restarts the app (ProcessPhoenix) in the chosen language. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LanguageTest.DEVICE)
public class LanguageTest {
    /** A Chinese instrument's screen. */
    static final String DEVICE = "zh-rCN-w1024dp-h600dp-land-mdpi";
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Test
    public void languageChoiceRestartsTheAppInThatLanguage() {
        MainActivity main = AppDriver.start();
        // Baseline: under the zh-rCN qualifiers the main screen shows the Chinese Setup label
        // before any choice.
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("设置"));

        main = chooseLanguageAndRestart(main, R.id.english_btn);
        List<String> english = AppDriver.texts(main.getWindow().getDecorView());
        System.out.println("After English: " + english);
        assertTrue(english.containsAll(Arrays.asList("Setup", "Record", "Login")));

        main = chooseLanguageAndRestart(main, R.id.chinese_btn);
        List<String> chinese = AppDriver.texts(main.getWindow().getDecorView());
        System.out.println("After Chinese: " + chinese);
        assertTrue(chinese.containsAll(Arrays.asList("设置", "记录", "登录")));
    }

    /** Setup → Language → button: the app finishes its screens and asks ProcessPhoenix for a new process, which is then started. */
    private static MainActivity chooseLanguageAndRestart(MainActivity main, int button) {
        // Setup item 3 opens the language dialog, taken as the latest dialog on the next line.
        SetupNav.openSetupItem(main, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle(200);
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent rebirth = shadowOf(app).getNextStartedActivity();
        // Drains started activities until the one whose component is ProcessPhoenix, skipping any
        // started before it; null means none was started.
        while (rebirth != null && !ProcessPhoenix.class.getName().equals(rebirth.getComponent().getClassName())) {
            rebirth = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("ProcessPhoenix started", rebirth);
        // the new process starts with the device's own configuration
        RuntimeEnvironment.setQualifiers(DEVICE);
        // The qualifiers are Chinese again here, so English texts on this new MainActivity can
        // only come from the choice the app applied itself.
        return AppDriver.start();
    }
}
