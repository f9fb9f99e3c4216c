/*
 * Robolectric tests for the Wi-Fi page under Setup and the password screen it opens. The first
 * test seeds the shadow WifiManager with two scan results and opens grid item 2. It checks the
 * listed SSIDs, follows a row click to InputWifiPwdActivity and enters a password. It then reads
 * the saved network back from WifiManager. The second test builds the password screen from an
 * intent flagged as brought to front, then creates and destroys it. The InstrumentLink rule
 * applies to both tests.
 */
package com.teltetia.qpcrproject.fragment.setup;

import static com.teltetia.qpcrproject.fragment.setup.SetupNav.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.InputWifiPwdActivity;
import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Setup → Wi-Fi lists the scan results; a password typed for a secured network reaches WifiManager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class WifiConnectTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Test
    public void wifiListsScanResultsAndPasswordReachesConfiguration() {
        // Wi-Fi is enabled and the scan results are set before AppDriver.start, so the page built
        // afterwards already sees both networks and the opened state.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Lab-WPA2", "[WPA2-PSK-CCMP][ESS]", -45),
                scan("Guest", "[ESS]", -70)));
        MainActivity main = AppDriver.start();
        SetupNav.openSetupItem(main, 2);
        WifiConnectFragment page = fragment(main, WifiConnectFragment.class);
        ListView list = page.getView().findViewById(R.id.lv_wifi);
        System.out.println("Wi-Fi page: " + AppDriver.texts(page.getView()));
        assertEquals(main.getString(R.string.wifi_opened),
                ((TextView) page.getView().findViewById(R.id.tv_wifi_state)).getText().toString());
        // Two children means one row for each scan result, in the order they were given: the
        // secured network first and then the open one.
        assertEquals(2, list.getChildCount());
        assertEquals("Lab-WPA2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wifi_ssid)).getText().toString());
        assertEquals("Guest", ((TextView) list.getChildAt(1).findViewById(R.id.tv_wifi_ssid)).getText().toString());

        // A row click starts an activity rather than swapping a fragment, so the shadow's recorded
        // intent is taken and the activity is built from it by hand.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InputWifiPwdActivity.class.getName(), next.getComponent().getClassName());
        InputWifiPwdActivity pwd = Robolectric.buildActivity(InputWifiPwdActivity.class, next).setup().get();
        assertEquals("Lab-WPA2", ((TextView) pwd.findViewById(R.id.tv_wifi_name)).getText().toString());
        EditText field = pwd.findViewById(R.id.edtTxt_wifi_pwd);
        Button connect = pwd.findViewById(R.id.btn_wifi_connect);
        // A seven-character password leaves the connect button disabled, and the eight-character
        // one below enables it. The test pins the threshold between 7 and 8 characters.
        field.setText("seven77");
        assertFalse(connect.isEnabled());
        field.setText("eight888");
        assertTrue(connect.isEnabled());
        connect.performClick();
        assertTrue(pwd.isFinishing());

        // WifiManager stores ASCII SSIDs and pre-shared keys wrapped in double quotes, hence the
        // escaped quotes in both comparisons.
        WifiConfiguration saved = null;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if ("\"Lab-WPA2\"".equals(c.SSID)) saved = c;
        }
        assertNotNull(saved);
        assertEquals("\"eight888\"", saved.preSharedKey);
        // The WPA2-PSK network must be saved with WPA_PSK key management, not just with its key.
        assertTrue(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    }

    @Test
    public void passwordScreenBroughtToFrontClosesWithoutCrash() {
        Intent front = new Intent(RuntimeEnvironment.getApplication(), InputWifiPwdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The activity is only created and destroyed, never started or resumed, and the test
        // passes if no exception is thrown on that path.
        assertTrue(Robolectric.buildActivity(InputWifiPwdActivity.class, front).create().destroy().get().isDestroyed());
    }

    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The last BSSID digit is the SSID length: "Lab-WPA2" gives ...:08 and "Guest" gives
        // ...:05, so the two results differ.
        r.BSSID = "02:00:00:00:00:0" + ssid.length();
        r.capabilities = capabilities;
        r.level = level;
        // 2412 MHz is channel 1 of the 2.4 GHz band and is shared by both results.
        r.frequency = 2412;
        return r;
    }
}
