/*
 * Turns one scan into rows. setData rebuilds three lists that stay aligned by index: the results,
 * each row's saved configuration or null, and each row's status code. getView reads those lists by
 * position, derives the security type through WifiAdmin.getCapabilityType, and binds a click that
 * hands the single listener a copy of the results plus that row's data. clearData empties all
 * three lists together.
 */
package com.teltetia.qpcrproject.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The networks of the last scan, one row per name (the strongest signal), the connected one first
 * and the rest by signal. A tapped row is reported with its saved configuration (or null), its
 * security type and its connection status.
 */
public class WifiListAdapter extends BaseAdapter {
    /** Security types passed as capabilityType. */
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;
    public static final int TYPE_EAP = 3;

    /** Connection status passed as connectionStatus. */
    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_NOT_SAVED = 1;
    public static final int STATUS_SAVED = 2;
    /**
     * Covers two cases: a saved network the device is attached to but not yet fully connected to,
     * and a saved network marked DISABLED. statusText tells them apart by comparing the row's name
     * with the connected SSID.
     */
    public static final int STATUS_CONNECTING_OR_DISABLED = 3;

    private final Context mContext;
    /**
     * The three lists are filled in the same loop, so for every index they describe the same
     * network.
     */
    private final List<ScanResult> mResults = new ArrayList<>();
    private final List<WifiConfiguration> mConfigurations = new ArrayList<>();
    private final List<Integer> mStatus = new ArrayList<>();
    /**
     * Stored without quotes, as scan results carry names, and read by statusText.
     */
    private String mConnectedSsid;
    private OnWifiItemClickListener mListener;

    public WifiListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ScanResult> scanResults, WifiInfo connected, List<WifiConfiguration> configurations) {
        mResults.clear();
        mConfigurations.clear();
        mStatus.clear();
        // WifiInfo gives the name in quotes and scan results give it bare, so it is unquoted
        // before comparing: "\"Lab\"" becomes "Lab".
        final String connectedSsid = connected == null ? null : unquote(connected.getSSID());
        mConnectedSsid = connectedSsid;
        // The connected row only counts as connected once the supplicant is COMPLETED; before that
        // it is shown as connecting.
        final boolean completed = connected != null && connected.getSupplicantState() == SupplicantState.COMPLETED;

        // Keyed by SSID and keeping first-seen order, so several access points with one name
        // collapse into a single row. For "Lab" seen at -70 and then -55 the -55 result is kept;
        // because the test is strict, a tie keeps the earlier one. Results with a null or empty
        // name get no row.
        Map<String, ScanResult> strongest = new LinkedHashMap<>();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (result.SSID == null || result.SSID.isEmpty()) {
                    continue;
                }
                ScanResult kept = strongest.get(result.SSID);
                if (kept == null || result.level > kept.level) {
                    strongest.put(result.SSID, result);
                }
            }
        }
        mResults.addAll(strongest.values());
        // The connected name sorts first, then stronger signals come first. For levels -40 and
        // -70, b.level - a.level is -30, so -40 goes first. Collections.sort is stable, so equal
        // levels keep scan order.
        Collections.sort(mResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                boolean ca = a.SSID.equals(connectedSsid);
                boolean cb = b.SSID.equals(connectedSsid);
                if (ca != cb) {
                    return ca ? -1 : 1;
                }
                return b.level - a.level;
            }
        });

        // The checks run in order. Connected and completed gives CONNECTED. No saved entry gives
        // NOT_SAVED, even for the name being connected to. A connected name that is not completed,
        // or a DISABLED entry, gives CONNECTING_OR_DISABLED. Anything else is SAVED.
        for (ScanResult result : mResults) {
            WifiConfiguration config = findConfiguration(configurations, result.SSID);
            int status;
            if (result.SSID.equals(connectedSsid) && completed) {
                status = STATUS_CONNECTED;
            } else if (config == null) {
                status = STATUS_NOT_SAVED;
            } else if (result.SSID.equals(connectedSsid) || config.status == WifiConfiguration.Status.DISABLED) {
                status = STATUS_CONNECTING_OR_DISABLED;
            } else {
                status = STATUS_SAVED;
            }
            // A null configuration is added as well, keeping the lists aligned by position.
            mConfigurations.add(config);
            mStatus.add(status);
        }
        notifyDataSetChanged();
    }

    /**
     * mConnectedSsid is left as it was; only rows read it, and none are left.
     */
    public void clearData() {
        mResults.clear();
        mConfigurations.clear();
        mStatus.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnWifiItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row keeps its old contents, so every field and the click listener are set
        // again on each bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false);
        }
        final ScanResult result = mResults.get(position);
        final int type = WifiAdmin.getCapabilityType(result.capabilities);
        // The rows set below show the name, the status text, an open or secured label, and a bar
        // count from calculateSignalLevel with 5 levels, so from 0 to 4.
        final int status = mStatus.get(position);
        ((TextView) view.findViewById(R.id.tv_wifi_ssid)).setText(result.SSID);
        ((TextView) view.findViewById(R.id.tv_wifi_status)).setText(statusText(status, result.SSID));
        ((TextView) view.findViewById(R.id.tv_wifi_security)).setText(
                type == TYPE_OPEN ? R.string.wifi_status_open : R.string.wifi_status_secured);
        ((TextView) view.findViewById(R.id.tv_wifi_level)).setText(
                mContext.getString(R.string.wifi_signal, WifiManager.calculateSignalLevel(result.level, 5)));
        // Position, result, type and status are captured when the row is bound. The listener gets
        // a copy of the results, so a later setData does not change the list it holds.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onWifiItemClick(new ArrayList<>(mResults), result, mConfigurations.get(position),
                            type, position, status);
                }
            }
        });
        return view;
    }

    /**
     * NOT_SAVED and any unlisted code show an empty status text.
     */
    private String statusText(int status, String ssid) {
        switch (status) {
            case STATUS_CONNECTED:
                return mContext.getString(R.string.wifi_status_connected);
            case STATUS_SAVED:
                return mContext.getString(R.string.wifi_status_saved);
            case STATUS_CONNECTING_OR_DISABLED:
                return mContext.getString(ssid.equals(mConnectedSsid)
                        ? R.string.wifi_status_connecting : R.string.wifi_status_disabled);
            default:
                return "";
        }
    }

    /**
     * Scan names are bare and saved names quoted, so "Lab" matches "\"Lab\""; a null list or no
     * match gives null.
     */
    private static WifiConfiguration findConfiguration(List<WifiConfiguration> configurations, String ssid) {
        if (configurations == null) {
            return null;
        }
        for (WifiConfiguration config : configurations) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private static String unquote(String ssid) {
        // The length check keeps a lone quote out. "\"" starts and ends with a quote, and
        // substring(1, 0) would throw for it. Null and unquoted names come back unchanged.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public interface OnWifiItemClickListener {
        void onWifiItemClick(List<ScanResult> resultList, ScanResult result, WifiConfiguration wifiConfiguration,
                             int capabilityType, int position, int connectionStatus);
    }
}
