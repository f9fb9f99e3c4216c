/*
 * Registers a broadcast receiver for five Wi-Fi actions as soon as it is built and turns each
 * broadcast into a call on the matching listener, where one is set. Each listener call carries
 * scan results and saved configurations fetched at that moment, with a null from the manager
 * replaced by an empty list. Connecting to a new network builds a configuration whose security
 * comes from getCapabilityType, removes any saved entry with the same quoted SSID, then adds,
 * enables, saves and reconnects. The receiver stays registered until closeReceiver is called, and
 * after that the report posted by the constructor is skipped.
 */
package com.teltetia.qpcrproject.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps WifiManager for the Wi-Fi page: switches the radio, connects to networks and reports the
 * platform's Wi-Fi broadcasts to the page's listeners.
 * <p>
 * State codes passed to {@link OnWifiStateChangeListener}: 1 disabled, 2 disabling, 3 enabled,
 * 4 enabling, 0 unknown (these are not WifiManager's WIFI_STATE_* numbers).
 */
public class WifiAdmin {
    /**
     * notifyState maps WifiManager's WIFI_STATE_* values onto these codes; any value it does not
     * list, including the WIFI_STATE_UNKNOWN default read from a broadcast, becomes STATE_UNKNOWN.
     */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_DISABLED = 1;
    public static final int STATE_DISABLING = 2;
    public static final int STATE_ENABLED = 3;
    public static final int STATE_ENABLING = 4;

    private final Context mContext;
    private final WifiManager mWifiManager;
    /**
     * Bound to the main looper, so the initial report posted by the constructor runs on the main
     * thread whichever thread builds the object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the constructor and cleared by closeReceiver, so a second close does not unregister
     * again; the posted initial report also reads it to do nothing once the object is closed.
     */
    private boolean mRegistered;

    /**
     * Each kind has one slot, set by its setter, and every use checks it for null first, so any of
     * them may be left unset.
     */
    private OnWifiStateChangeListener mStateListener;
    private OnWifiScanResultsListener mScanResultsListener;
    private OnWifiRSSIListener mRSSIListener;
    private OnWifiSupplicantStateChangeListener mSupplicantListener;
    private OnWifiPWDErrorListener mPWDErrorListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                notifyState(state);
                // Enabling is followed by a scan request, so a SCAN_RESULTS_AVAILABLE broadcast
                // later fills the page's list.
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    mWifiManager.startScan();
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                if (mScanResultsListener != null) {
                    mScanResultsListener.onWifiScanResults(getScanResults(), getConfigurations());
                }
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                if (mRSSIListener != null) {
                    mRSSIListener.onWifiRSSI(getScanResults(), getConfigurations());
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)
                    || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // An intent without the error extra yields 0, which does not match
                // ERROR_AUTHENTICATING, so only a broadcast that carries an authentication error
                // reaches the password listener.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING
                        && mPWDErrorListener != null) {
                    // The current connection's SSID is looked up among the saved networks, so the
                    // listener gets null when no saved entry matches it.
                    mPWDErrorListener.onWifiPWDError(findConfiguration(getConnectInfo().getSSID()));
                }
                // Runs for both actions and after a password error too, so the supplicant listener
                // hears every broadcast of either kind.
                if (mSupplicantListener != null) {
                    mSupplicantListener.OnWifiSupplicantStateChange(getScanResults(), getConfigurations());
                }
            }
        }
    };

    public WifiAdmin(Context context) {
        // Registering and unregistering use this application context, so the object does not keep
        // the passed context, such as an activity, alive.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered here rather than on demand, so every instance holds a registration until
        // closeReceiver is called.
        mContext.registerReceiver(mReceiver, filter);
        mRegistered = true;
        // The page sets its listeners right after construction: report the current state and the
        // last scan once they are in place, as the platform's sticky broadcast would.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The object may have been closed before this message ran; the report is then
                // dropped.
                if (!mRegistered) {
                    return;
                }
                notifyState(mWifiManager.getWifiState());
                if (mScanResultsListener != null) {
                    mScanResultsListener.onWifiScanResults(getScanResults(), getConfigurations());
                }
            }
        });
        // Results of this scan arrive later through SCAN_RESULTS_AVAILABLE, not from this call.
        mWifiManager.startScan();
    }

    /**
     * Safe to call more than once: only the first call after construction unregisters.
     */
    public void closeReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    /**
     * Asks the platform to switch the radio and reports the state it is in afterwards; later
     * changes arrive through WIFI_STATE_CHANGED.
     */
    public void setWifiEnabled(boolean enable) {
        mWifiManager.setWifiEnabled(enable);
        notifyState(mWifiManager.getWifiState());
        if (enable) {
            // A scan is asked for at once here, besides the one the receiver asks for when the
            // ENABLED broadcast comes.
            mWifiManager.startScan();
        }
    }

    public WifiInfo getConnectInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * Connects to a network that needs no password ("" given), or else is secured as its scan
     * result says.
     */
    public void connectNewNetwork(ScanResult result, String password) {
        // An empty password forces an open configuration even if the scan result reports security:
        // with capabilities "[WPA2-PSK-CCMP][ESS]" and "" the type is TYPE_OPEN and key management
        // is NONE. A null password throws on isEmpty.
        int type = password.isEmpty() ? WifiListAdapter.TYPE_OPEN : getCapabilityType(result.capabilities);
        connect(createConfiguration(result.SSID, password, type));
    }

    /**
     * Connects to the network named ssid in the scan list, secured as the scan result says.
     */
    public void connectNewNetwork(List<ScanResult> resultList, String ssid, String password) {
        // TYPE_WPA is used when the list is null or holds no result with this name; otherwise the
        // first result whose bare SSID equals ssid decides the type.
        int type = WifiListAdapter.TYPE_WPA;
        if (resultList != null) {
            for (ScanResult result : resultList) {
                if (ssid.equals(result.SSID)) {
                    type = getCapabilityType(result.capabilities);
                    break;
                }
            }
        }
        connect(createConfiguration(ssid, password, type));
    }

    /**
     * Connects to a network that is already saved.
     */
    public void connectConfiguration(WifiConfiguration configuration) {
        // With true as the second argument the other saved networks are disabled, so the device
        // moves to this one; nothing is saved here.
        mWifiManager.enableNetwork(configuration.networkId, true);
        mWifiManager.reconnect();
    }

    public void forgetNetwork(int networkId) {
        mWifiManager.removeNetwork(networkId);
        // Persists the removal in the saved network list.
        mWifiManager.saveConfiguration();
    }

    public void disconnectWifi() {
        mWifiManager.disconnect();
    }

    private void connect(WifiConfiguration configuration) {
        // Any saved entry with the same SSID is removed first, so the new credentials replace it
        // instead of sitting beside it; findConfiguration returns only the first match.
        WifiConfiguration old = findConfiguration(configuration.SSID);
        if (old != null) {
            mWifiManager.removeNetwork(old.networkId);
        }
        int networkId = mWifiManager.addNetwork(configuration);
        // addNetwork returns -1 when it fails; then nothing is enabled, saved or reconnected, and
        // the caller is not told.
        if (networkId != -1) {
            mWifiManager.enableNetwork(networkId, true);
            mWifiManager.saveConfiguration();
            mWifiManager.reconnect();
        }
    }

    private WifiConfiguration createConfiguration(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The configuration holds the SSID in double quotes, the form both findConfiguration
        // methods compare against: "Lab" is stored as "\"Lab\"".
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WifiListAdapter.TYPE_WEP:
                // The password goes in quoted, as a text key, into key slot 0, which is also the
                // transmit key; open and shared authentication are both allowed.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WifiListAdapter.TYPE_WPA:
            // EAP networks get the same pre-shared-key setup as WPA, with the password as the key.
            case WifiListAdapter.TYPE_EAP:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            // TYPE_OPEN and any unlisted value get a configuration without a key.
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * 0 open, 1 WEP, 2 WPA/WPA2-PSK, 3 EAP, from ScanResult.capabilities.
     */
    static int getCapabilityType(String capabilities) {
        // The order of the checks matters, because an enterprise string such as
        // "[WPA2-EAP-CCMP][ESS]" also contains "WPA" and must give TYPE_EAP.
        // "[WPA2-PSK-CCMP][ESS]" gives TYPE_WPA, "[WEP][ESS]" gives TYPE_WEP and "[ESS]" gives
        // TYPE_OPEN.
        if (capabilities == null) {
            return WifiListAdapter.TYPE_OPEN;
        }
        if (capabilities.contains("EAP")) {
            return WifiListAdapter.TYPE_EAP;
        }
        if (capabilities.contains("WPA")) {
            return WifiListAdapter.TYPE_WPA;
        }
        if (capabilities.contains("WEP")) {
            return WifiListAdapter.TYPE_WEP;
        }
        return WifiListAdapter.TYPE_OPEN;
    }

    /**
     * The saved configuration of a network, by its quoted or bare SSID; null if none.
     */
    private WifiConfiguration findConfiguration(String ssid) {
        if (ssid == null) {
            return null;
        }
        // Quotes a bare name and leaves a quoted one as it is, so "Lab" and "\"Lab\"" both match a
        // saved "\"Lab\"". The first match in the saved list is returned.
        String quoted = ssid.startsWith("\"") ? ssid : "\"" + ssid + "\"";
        for (WifiConfiguration config : getConfigurations()) {
            if (quoted.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private List<ScanResult> getScanResults() {
        // A null from the manager becomes a new empty list, so listeners and callers can iterate
        // without checking.
        List<ScanResult> results = mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    private List<WifiConfiguration> getConfigurations() {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        return configs == null ? new ArrayList<WifiConfiguration>() : configs;
    }

    /**
     * Returns before mapping when no state listener is set, so a state is not kept for a listener
     * set later.
     */
    private void notifyState(int wifiManagerState) {
        if (mStateListener == null) {
            return;
        }
        int state;
        switch (wifiManagerState) {
            case WifiManager.WIFI_STATE_DISABLED:
                state = STATE_DISABLED;
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                state = STATE_DISABLING;
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                state = STATE_ENABLED;
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                state = STATE_ENABLING;
                break;
            default:
                state = STATE_UNKNOWN;
                break;
        }
        mStateListener.onWifiStateChange(state);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setOnScanResultsListener(OnWifiScanResultsListener listener) {
        mScanResultsListener = listener;
    }

    public void setOnRSSIListener(OnWifiRSSIListener listener) {
        mRSSIListener = listener;
    }

    public void setOnWifiSupplicantStateChangeListener(OnWifiSupplicantStateChangeListener listener) {
        mSupplicantListener = listener;
    }

    public void setOnWifiPWDErrorListener(OnWifiPWDErrorListener listener) {
        mPWDErrorListener = listener;
    }

    public interface OnWifiStateChangeListener {
        void onWifiStateChange(int state);
    }

    public interface OnWifiScanResultsListener {
        void onWifiScanResults(List<ScanResult> scanResults, List<WifiConfiguration> configurations);
    }

    public interface OnWifiRSSIListener {
        void onWifiRSSI(List<ScanResult> scanResults, List<WifiConfiguration> configurations);
    }

    public interface OnWifiSupplicantStateChangeListener {
        void OnWifiSupplicantStateChange(List<ScanResult> scanResults, List<WifiConfiguration> configurations);
    }

    public interface OnWifiPWDErrorListener {
        void onWifiPWDError(WifiConfiguration configuration);
    }
}
