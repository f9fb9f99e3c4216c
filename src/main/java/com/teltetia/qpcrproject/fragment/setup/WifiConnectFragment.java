/*
 * Shows the device's Wi-Fi on/off state and a list of nearby networks, and lets the user switch
 * Wi-Fi and connect. A WifiAdmin made in onCreateView drives the screen. Its state callback
 * updates the label and toggle, and its scan, signal and supplicant callbacks each refresh the
 * list with the current connection info. Tapping a network picks an action from its connection
 * status: a details dialog for known networks, a password screen for new networks whose
 * capabilities contain "WPA", or a direct connect otherwise. The password screen receives its
 * WifiAdmin, scan list and chosen network through JudgeUtils static setters, not through the
 * intent.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.InputWifiPwdActivity;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.ui.WifiInfoDialog;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.ToastUtils;
import com.teltetia.qpcrproject.wifi.WifiAdmin;
import com.teltetia.qpcrproject.wifi.WifiListAdapter;

import java.util.List;

public class WifiConnectFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
        , WifiAdmin.OnWifiStateChangeListener, WifiAdmin.OnWifiRSSIListener, WifiAdmin.OnWifiScanResultsListener
        , WifiListAdapter.OnWifiItemClickListener, WifiAdmin.OnWifiSupplicantStateChangeListener, WifiAdmin.OnWifiPWDErrorListener {


    @BindView(R.id.tv_wifi_state)
    TextView mTvWifiState;
    @BindView(R.id.cb_wifi)
    ToggleButton mCbWifi;
    @BindView(R.id.ly_wifi)
    LinearLayout mLyWifi;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.lv_wifi)
    ListView mLvWifi;
    @BindView(R.id.lly_bottom)
    LinearLayout mLlyBottom;
    Unbinder unbinder;
    int wifiLock = 0;
    /**
     * Created for each view in onCreateView and closed in onDestroyView.
     */
    private WifiAdmin wifiAdmin;
    private WifiListAdapter wifiListAdapter;


    public static WifiConnectFragment newInstance() {
        Bundle args = new Bundle();
        WifiConnectFragment fragment = new WifiConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wifi_connect, container, false);
        unbinder = ButterKnife.bind(this, view);
        // wifiAdmin must exist before initListener registers this fragment for its callbacks.
        wifiAdmin = new WifiAdmin(getActivity());
        initView();
        initListener();
        return view;
    }

    /**
     * Registers this fragment for the toggle, list taps and each WifiAdmin callback; the adapter
     * built by initView is attached to the list here.
     */
    private void initListener() {
        mCbWifi.setOnCheckedChangeListener(this);
        wifiListAdapter.setOnItemClickListener(this);
        mLvWifi.setAdapter(wifiListAdapter);
        wifiAdmin.setOnScanResultsListener(this);
        wifiAdmin.setOnWifiStateChangeListener(this);
        wifiAdmin.setOnRSSIListener(this);
        wifiAdmin.setOnWifiSupplicantStateChangeListener(this);
        wifiAdmin.setOnWifiPWDErrorListener(this);

    }


    private void initView() {
        wifiListAdapter = new WifiListAdapter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Closes the receiver of the WifiAdmin that onCreateView created for this view.
        wifiAdmin.closeReceiver();

    }

    /**
     * User toggles and the setChecked calls in onWifiStateChange both land here. CompoundButton
     * fires this only when the checked value actually changes, so a state update can only
     * re-request the state already under way.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        wifiAdmin.setWifiEnabled(isChecked);

    }

    /**
     * A "WPA" substring in capabilities also matches entries such as WPA2 or WPA3, and all of them
     * count as secured.
     */
    @Override
    public void onWifiItemClick(List<ScanResult> resultList, ScanResult result, WifiConfiguration wifiConfiguration, int capabilityType, int position, int connectionStatus) {
        //为0的时候未加密 为1的时候为加密wifi
        if (result.capabilities.indexOf("WPA") != -1)
            wifiLock = 1;
        else
            wifiLock = 0;
        // Connected networks get the details dialog with its last argument true; saved and
        // connecting or disabled ones get it with false.
        switch (connectionStatus) {
            case WifiListAdapter.STATUS_CONNECTED:
                WifiInfoDialog.showDialog(getActivity(), wifiAdmin, result, wifiConfiguration, true);
                break;
            case WifiListAdapter.STATUS_SAVED:
            case WifiListAdapter.STATUS_CONNECTING_OR_DISABLED:
                WifiInfoDialog.showDialog(getActivity(), wifiAdmin, result, wifiConfiguration, false);
                break;
            // Example: an unsaved network whose capabilities contain "WPA2-PSK" opens
            // InputWifiPwdActivity, while one showing only "[ESS]" is joined at once with an empty
            // password.
            case WifiListAdapter.STATUS_NOT_SAVED:
                if (result.capabilities.indexOf("WPA") != -1){
                    // These statics carry the objects to InputWifiPwdActivity, so they must be set
                    // before startActivity.
                    JudgeUtils.setmWifiAdmin(wifiAdmin);
                    JudgeUtils.setResultList(resultList);
                    JudgeUtils.setResult(result);
                    Intent intent = new Intent(getActivity(),InputWifiPwdActivity.class);
                    intent.putExtra("capabilityType",capabilityType);
                    startActivity(intent);
                }
                else
                    wifiAdmin.connectNewNetwork(result, "");
                break;
        }

    }

    @Override
    public void onWifiRSSI(List<ScanResult> scanResult, List<WifiConfiguration> wifiConfiguration) {
        // The RSSI, scan and supplicant callbacks all rebuild the list the same way, from the scan
        // list, the saved configurations and the current connection.
        wifiListAdapter.setData(scanResult, wifiAdmin.getConnectInfo(), wifiConfiguration);

    }

    @Override
    public void onWifiScanResults(List<ScanResult> scanResult, List<WifiConfiguration> wifiConfiguration) {
        wifiListAdapter.setData(scanResult, wifiAdmin.getConnectInfo(), wifiConfiguration);

    }

    @Override
    public void OnWifiSupplicantStateChange(List<ScanResult> scanResult, List<WifiConfiguration> wifiConfiguration) {
        wifiListAdapter.setData(scanResult, wifiAdmin.getConnectInfo(), wifiConfiguration);

    }

    @Override
    public void onWifiPWDError(WifiConfiguration wifiConfiguration) {
        // A password failure reported by WifiAdmin only shows a toast; the list is left unchanged.
        ToastUtils.doToast(getActivity(), getActivity().getResources().getString(R.string.toast_blue_login_password));
    }

    @Override
    public void onWifiStateChange(int state) {
        // Transitional states set the toggle to its target value and disable it so it cannot be
        // flipped mid-change, and disabling also empties the list. An unknown state changes only
        // the label and leaves the toggle as it was.
        switch (state) {
            case WifiAdmin.STATE_DISABLED:
                mTvWifiState.setText(R.string.wifi_closed);
                mCbWifi.setChecked(false);
                mCbWifi.setEnabled(true);
                break;
            case WifiAdmin.STATE_DISABLING:
                mTvWifiState.setText(R.string.wifi_closing);
                mCbWifi.setChecked(false);
                mCbWifi.setEnabled(false);
                wifiListAdapter.clearData();
                break;
            case WifiAdmin.STATE_ENABLED:
                mTvWifiState.setText(R.string.wifi_opened);
                mCbWifi.setChecked(true);
                mCbWifi.setEnabled(true);
                break;
            case WifiAdmin.STATE_ENABLING:
                mTvWifiState.setText(R.string.wifi_opening);
                mCbWifi.setChecked(true);
                mCbWifi.setEnabled(false);
                break;
            default:
                mTvWifiState.setText(R.string.wifi_no_found);
                break;
        }

    }


}
