/*
 * Drives the app in Robolectric the way a user would. start binds SerialPortService through the
 * shadow application, launches the splash, advances the main looper past its delay and follows the
 * intent the splash started into a fully set-up MainActivity. That activity's controller is kept
 * in a static field, which leaveAndReturn uses, so start must come first in each test. idle
 * advances both the paused main looper and real time, so main-thread posts and background threads
 * both get their time; texts, click and screenshot read or act on the resulting views.
 */
package com.teltetia.qpcrproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.activity.ReadyActivity;
import com.teltetia.qpcrproject.service.SerialPortService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app as the launcher does and drives it as a user would. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Launcher → splash (ReadyActivity) → MainActivity, with SerialPortService bound as the host binds it. */
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, SerialPortService.class);
        // The service is created directly and handed to the shadow application, so the app's
        // bindService with this intent gets this service's binder without a real bind.
        SerialPortService service = Robolectric.buildService(SerialPortService.class, serviceIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, SerialPortService.class), service.onBind(serviceIntent));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class, launcher).setup().get();
        // Runs main-looper tasks due within the next 1100 ms; the splash's started activity is
        // then read back from its shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(ready).getNextStartedActivity();
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(300);
        return main.get();
    }

    /**
     * Static and replaced by every start, so leaveAndReturn acts on the activity of the latest
     * start.
     */
    private static ActivityController<MainActivity> main;

    /** The user leaves the app for a moment (Home) and comes back to it. */
    public static void leaveAndReturn() {
        // Pause and stop, then restart and resume, in the order Android uses when the user goes
        // Home and back.
        main.pause().stop();
        idle(300);
        main.restart().resume();
        idle(300);
    }

    /** Lets the main looper and background threads run for about ms milliseconds. */
    public static void idle(long ms) {
        // Tracks two clocks: the looper's uptime, moved by idleFor, and the wall clock, moved by
        // sleep. The loop runs until both have passed. For idle(300) that is about 30 rounds of 10
        // ms looper time plus 10 ms sleep.
        long end = SystemClock.uptimeMillis() + ms;
        long realEnd = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        } while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < realEnd);
    }

    /** Idles until cond holds; fails after timeoutMs of real time. */
    public static void idleUntil(String what, BooleanSupplier cond, long timeoutMs) {
        // The condition is checked before every step, so it returns at once if it already holds;
        // only real time counts toward the timeout.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(10);
        }
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        v.performClick();
        // Gives handlers posted by the click about 100 ms to run before the caller checks the
        // screen.
        idle(100);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when this view or an ancestor is hidden, so the whole subtree is
        // skipped; empty texts are skipped too.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) on the test). */
    public static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
