/*
 * Drives the login page from the main menu through three states. An empty submit must raise
 * exactly one toast and leave no user. A login with remember me must hide the fields and store the
 * credentials through SharedPreferencesUtils, and a logout must clear both. The remembered case is
 * checked by leaving the page, blanking the session user name in JudgeUtils and reopening; the
 * page must then restore the user from the stored credentials. The toast count is checked again at
 * the end, so neither the login nor the logout may show a toast.
 */
package com.teltetia.qpcrproject.fragment.login;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.bean.UserBean;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Main menu → Login: the empty-field toast, log in with "remember me", log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LoginTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Test
    public void loginRememberedThenLogout() {
        MainActivity main = AppDriver.start();
        click(main, R.id.main_image_btn_login);
        idle(300);
        EditText user = main.findViewById(R.id.et_user);
        EditText password = main.findViewById(R.id.et_password);
        CheckBox remember = main.findViewById(R.id.checkbox);
        Button log = main.findViewById(R.id.btn_log);
        System.out.println("Login page: " + AppDriver.texts(main.getWindow().getDecorView()));
        assertEquals(main.getString(R.string.main_image_item_login), log.getText().toString());

        log.performClick();
        // Waits, with a limit of 3000, for the first toast, then lets more time pass so that a
        // second toast, if one came, would push the count below past 1.
        AppDriver.idleUntil("toast", () -> ShadowToast.shownToastCount() > 0, 3000);
        idle(1600);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.toast_user_not_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.all_tips)).getText().toString());
        assertEquals("", JudgeUtils.getUser_name());

        user.setText("alice");
        password.setText("s3cret");
        remember.setChecked(true);
        log.performClick();
        idle(100);
        System.out.println("Logged in: " + AppDriver.texts(main.getWindow().getDecorView()));
        assertEquals(main.getString(R.string.main_image_item_log_out), log.getText().toString());
        assertEquals(View.GONE, user.getVisibility());
        assertEquals("alice", JudgeUtils.getUser_name());
        UserBean saved = SharedPreferencesUtils.getUser(main);
        // User and password are joined into one string, so a single assertion reports both if
        // either was stored wrong.
        assertEquals("alice/s3cret", saved.getUser() + "/" + saved.getPassword());

        // remembered: after a restart (no session name) the page opens logged in
        click(main, R.id.come_back);
        // Blanking the session name mimics a fresh start; reopening the page must then fill it
        // back in from the saved credentials.
        JudgeUtils.setUser_name("");
        click(main, R.id.main_image_btn_login);
        idle(300);
        // The login page is built again on return, so the button is looked up anew instead of
        // reusing the old reference.
        log = main.findViewById(R.id.btn_log);
        assertEquals(main.getString(R.string.main_image_item_log_out), log.getText().toString());
        assertEquals("alice", JudgeUtils.getUser_name());

        log.performClick();
        idle(100);
        System.out.println("Logged out: " + AppDriver.texts(main.getWindow().getDecorView()));
        assertEquals(main.getString(R.string.main_image_item_login), log.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.et_user).getVisibility());
        assertEquals("", JudgeUtils.getUser_name());
        // Logout also empties the saved user, so the remembered login no longer applies.
        assertEquals("", SharedPreferencesUtils.getUser(main).getUser());
        // Still the single toast from the empty submit.
        assertTrue(ShadowToast.shownToastCount() == 1);
    }
}
