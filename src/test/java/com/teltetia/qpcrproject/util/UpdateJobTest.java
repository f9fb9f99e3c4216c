/*
 * Runs the app under Robolectric from MainActivity's start through the app and firmware update
 * flows, against a local HTTP update server that serves files from a temporary folder and an
 * instrument reached through the InstrumentLink rule. Each test puts files in that folder or
 * replaces the server, starts the app, and waits for dialogs by polling the latest dialog shown.
 * It then checks the dialog texts, the downloaded or flashed bytes and the files left in the
 * Download folder. The folder, server and port are static and shared by all tests, setUp empties
 * the folder before each test, and any test that stops the server builds a new one on the same
 * port in finally.
 */
package com.teltetia.qpcrproject.util;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;
import static com.teltetia.qpcrproject.AppDriver.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.ui.WaitingDialogWithProgress;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import standin.Instrument;
import standin.UpdateServer;

/** App and firmware updates from the app's start, against the update server and instrument stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class UpdateJobTest {
    // UriUtils reads qpcr.update.server once, so one server (one port) serves every test of the class.
    private static File folder;
    private static UpdateServer server;
    private static int port;
    @Rule
    public final InstrumentLink link = new InstrumentLink();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            folder = Files.createTempDirectory("qpcr-updates").toFile();
            server = new UpdateServer(folder, 0);
            port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
            // This must be set before any test starts the app, so that it is in place before the
            // app reads the server address.
            System.setProperty("qpcr.update.server", server.url());
        }
        // Emptying the folder keeps files served in an earlier test from showing up as updates in
        // this one.
        for (File f : folder.listFiles()) f.delete();
    }

    @Test
    public void newerAppAtStartDownloadsWholeAndReachesInstall() throws Exception {
        // The content holds a backslash and an n as two characters, and the dialog is expected to
        // show them as a real line break.
        byte[] apk = serve("qPCR_2_1.1.apk", 300_000, "Faster start\\nNew export");
        MainActivity main = AppDriver.start();
        Dialog offer = waitForDialog(R.id.tv_update_title);
        List<String> texts = AppDriver.texts(offer.getWindow().getDecorView());
        System.out.println("App update dialog: " + texts);
        screenshot(offer, new File("target/screens/app-update-dialog.png"));
        assertEquals(main.getString(R.string.new_app_version) + "qPCR.1.1", text(offer, R.id.tv_update_title));
        // 300000 bytes / 1048576 is about 0.286, which the dialog shows rounded to 0.29M.
        assertEquals(main.getString(R.string.new_apk_size) + "0.29M", text(offer, R.id.tv_update_msg_size));
        assertEquals("Faster start\nNew export", text(offer, R.id.tv_update_content));

        offer.findViewById(R.id.btn_update_id_ok).performClick();
        Dialog install = waitForDialog(R.id.progressBar_title, main.getString(R.string.app_installing));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The download dialog is taken to be the one shown just before the install dialog in the
        // list of shown dialogs.
        Dialog download = shown.get(shown.indexOf(install) - 1);
        String downloaded = text(download, R.id.progressBar_title);
        System.out.println("Download dialog: " + downloaded + ", bar " + ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
        assertEquals(main.getString(R.string.apk_downloading) + " (100%)", downloaded);
        // The saved file is named after the version name, "qPCR_1.1.apk", not after the file on
        // the server.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/qPCR_1.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // Reaching the install: its progress dialog is up and the screen was woken (SystemUtil.wakeUpAndUnlock,
        // the first step of installSilentWithReflection, just before it looks up PackageManager.installPackage).
        System.out.println("Install dialog: " + text(install, R.id.progressBar_title));
        assertEquals("qpcr:wakeUp", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
    }

    @Test
    public void sameAppVersionFromSetupSaysNoUpdate() throws Exception {
        serve("qPCR_1_1.0.apk", 1000, "");
        MainActivity main = AppDriver.start();
        assertEquals(main.getString(R.string.no_update), checkFromSetup(main, 4));
    }

    @Test
    public void serverDownFromSetupSaysNetworkError() throws Exception {
        // With the server stopped, the check from setup cannot connect, and the answer dialog
        // shows the network error text.
        server.stop();
        try {
            MainActivity main = AppDriver.start();
            assertEquals(main.getString(R.string.interent_error), checkFromSetup(main, 4));
        } finally {
            // A new server on the saved port keeps the address set in the system property valid
            // for later tests.
            server = new UpdateServer(folder, port);
        }
    }

    @Test
    public void newerFirmwareIsSentInChunksWithOneResendThenSuccess() throws Exception {
        Instrument instrument = link.instrument();
        instrument.setVersion(1, 5, 20); // reports "1.05.20": code 5, date 20
        // The instrument rejects packet 2 once, which is why chunk 2 appears twice in the expected
        // packets below.
        instrument.setNakPacket(2);
        byte[] firmware = new byte[450];
        new Random(8).nextBytes(firmware);
        byte[] bik = Instrument.firmwareFile("2.06", firmware);
        write(new File(folder, "qPCRDrivers_6.20_2.06.bik"), bik); // code 6 > 5 on the same date
        MainActivity main = AppDriver.start();
        // Setup item 5 starts the firmware check.
        openSetupItem(main, 5);
        Dialog offer = waitForDialog(R.id.tv_update_title);
        System.out.println("Firmware update dialog: " + AppDriver.texts(offer.getWindow().getDecorView()));
        assertEquals(main.getString(R.string.dialog_new_drivers_version) + "2.06", text(offer, R.id.tv_update_title));

        offer.findViewById(R.id.btn_update_id_ok).performClick();
        // Each poll adds the bar's current value to a sorted set, so the checks after the loop can
        // see the final value and whether any value between 1 and 99 was seen.
        ProgressBar bar = WaitingDialogWithProgress.getInstance(main).findViewById(R.id.pb_waiting_progress);
        TreeSet<Integer> progress = new TreeSet<>();
        idleUntil("firmware result", () -> {
            progress.add(bar.getProgress());
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).toString()
                    .contains(main.getString(R.string.dialog_upgrade_success));
        }, 30000);
        // The last shown dialog with an update_progress bar is the download dialog for the .bik
        // file.
        Dialog bikDownload = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.update_progress) != null).reduce((a, b) -> b).get();
        int downloaded = ((ProgressBar) bikDownload.findViewById(R.id.update_progress)).getProgress();
        System.out.println("Firmware download bar: " + downloaded + ", sending progress: " + progress);
        System.out.println("Firmware result dialog: " + AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        List<String> packets = new ArrayList<>();
        for (String f : instrument.received()) {
            // Firmware data frames have "F0" at hex characters 6-7 and "E2" at 14-15. The payload
            // is kept from character 32 up to the last 8 characters, the checksum and 0D0A
            // trailer. It starts with the packet number and a length byte, for example 200 = C8
            // and 50 = 32.
            if (f.startsWith("F0", 6) && f.startsWith("E2", 14)) packets.add(f.substring(32, f.length() - 8));
        }
        String chunk1 = hex(firmware, 0, 200), chunk2 = hex(firmware, 200, 400), chunk3 = hex(firmware, 400, 450);
        // 450 bytes split into chunks of 200, 200 and 50, with packet 2 sent a second time after
        // the rejection.
        assertEquals(List.of("01C8" + chunk1, "02C8" + chunk2, "02C8" + chunk2, "0332" + chunk3), packets);
        assertArrayEquals(firmware, instrument.flashedFirmware());
        // After a success the downloaded .bik is removed from Download. The short idle lets that
        // happen before the check.
        idle(100);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/qPCR_2.06.bik").exists());
        assertEquals(100, downloaded);
        assertEquals(100, (int) progress.last());
        assertTrue(progress.subSet(1, 100).size() > 0);
    }

    @Test
    public void appOfferClosedWithBackStartsNoDownload() throws Exception {
        serve("qPCR_2_1.1.apk", 1000, "");
        AppDriver.start();
        Dialog offer = waitForDialog(R.id.tv_update_title);
        offer.onBackPressed();
        // Idling 31 seconds goes past the offer's countdown. If the latest dialog is still the
        // offer, no download dialog was opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firmwareOfferClosedWithBackThenDownloadCutOffLeavesNoPartialFile() throws Exception {
        link.instrument().setVersion(1, 5, 20);
        server.stop();
        // A plain HTTP server takes the update server's port. It answers GetAppInfo with an offer
        // of 6.20 / 2.06 whose download URL points back to itself.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        cut.createContext("/", ex -> { // the version information, then a download that breaks off after 2000 bytes
            boolean info = ex.getRequestURI().getPath().endsWith("GetAppInfo");
            // A length of 0 makes the response chunked with no declared length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(info ? ("{\"verCode\":\"6.20\",\"verName\":\"2.06\",\"updateContent\":\"\","
                    + "\"downloadUrl\":\"http://127.0.0.1:" + port + "/x.bik\"}").getBytes(StandardCharsets.UTF_8) : new byte[2000]);
            ex.getResponseBody().flush();
            // Throwing here, after 2000 bytes, skips close(), so the client's download ends before
            // a complete body.
            if (!info) throw new IOException("network drop");
            ex.close();
        });
        cut.start();
        try {
            MainActivity main = AppDriver.start();
            openSetupItem(main, 5);
            Dialog offer = waitForDialog(R.id.tv_update_title);
            offer.onBackPressed(); // closed with back: no download after the 30 s countdown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals(offer, ShadowDialog.getLatestDialog());
            // Going back to the main screen lets setup be opened a second time for a new offer.
            click(main, R.id.come_back);
            openSetupItem(main, 5);
            waitForDialog(R.id.tv_update_title).findViewById(R.id.btn_update_id_ok).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            // The download dialog closing is taken as the sign that the download failed.
            idleUntil("download error", () -> !download.isShowing(), 10000);
            assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/qPCR_2.06.bik").exists());
        } finally {
            cut.stop(0);
            // This restores the normal update server on the same port for the tests that follow.
            server = new UpdateServer(folder, port);
        }
    }

    /** Setup item 4 or 5 as the user taps it; returns the text of the answer dialog. */
    private static String checkFromSetup(MainActivity main, int item) {
        openSetupItem(main, item);
        Dialog answer = waitForDialog(R.id.tv_update_content);
        String text = text(answer, R.id.tv_update_content);
        System.out.println("Setup item " + item + " answer: " + text);
        return text;
    }

    private static void openSetupItem(MainActivity main, int item) {
        click(main, R.id.main_image_btn_setup);
        idle(300);
        RecyclerView grid = main.findViewById(R.id.rv_diagnostic);
        // The view holder exists only once the grid is laid out, which the idle after opening
        // setup allows for.
        grid.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.ib_diagnostic).performClick();
        idle(100);
    }

    private static Dialog waitForDialog(int viewId) {
        return waitForDialog(viewId, "");
    }

    /** Idles until the latest dialog is showing and has the view viewId, with a text starting with prefix. */
    private static Dialog waitForDialog(int viewId, String prefix) {
        // A one-element array lets the polling lambda hand back the dialog it matched.
        Dialog[] found = new Dialog[1];
        idleUntil("dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d;
            // The dialog is stored on every poll, so the one returned is the one that met the
            // condition. An empty prefix matches any text.
            return d != null && d.isShowing() && d.findViewById(viewId) != null && text(d, viewId).startsWith(prefix);
        }, 25000);
        return found[0];
    }

    private static String text(Dialog d, int id) {
        // The view with this id must be a TextView.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static byte[] serve(String name, int size, String content) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size makes the served bytes the same on every run, so they can
        // be compared with the downloaded file.
        new Random(size).nextBytes(data);
        write(new File(folder, name), data);
        // A .txt file with the same base name holds the update notes shown in the offer dialog.
        write(new File(folder, name.substring(0, name.lastIndexOf('.')) + ".txt"), content.getBytes(StandardCharsets.UTF_8));
        return data;
    }

    private static void write(File f, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    private static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        // Uppercase two-digit hex matches the way frame payloads appear in the instrument's
        // received frames.
        for (int i = from; i < to; i++) s.append(String.format("%02X", b[i] & 0xFF));
        return s.toString();
    }

    private static void screenshot(Dialog d, File png) throws Exception {
        View decor = d.getWindow().getDecorView();
        // The decor view must already be laid out, because its width and height size the bitmap.
        // Native graphics mode makes the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs creates target/screens when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
