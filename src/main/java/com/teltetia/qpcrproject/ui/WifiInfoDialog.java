/*
 * Builds and shows a new details dialog on each call to showDialog, filled from the scan result,
 * and from WifiAdmin's current connection info when the network is the connected one. Whether a
 * saved configuration is passed decides which action buttons appear. Those buttons call WifiAdmin
 * and then dismiss the dialog. ipToString turns WifiInfo's packed int address into dotted text.
 */
package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.wifi.WifiAdmin;

/**
 * Details of a saved network: signal and security, and for the connected one its link speed and
 * IP address. Forget removes the saved configuration; Connect (only when not connected) joins it.
 */
public class WifiInfoDialog {

    public static void showDialog(Context context, final WifiAdmin wifiAdmin, ScanResult result,
                                  final WifiConfiguration configuration, boolean connected) {
        final Dialog dialog = new Dialog(context);
        // The window feature has to be requested before setContentView at the end of the method,
        // or the dialog window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_info, null);

        ((TextView) root.findViewById(R.id.tv_wifi_info_title)).setText(result.SSID);
        ((TextView) root.findViewById(R.id.tv_wifi_info_signal)).setText(
                context.getString(R.string.wifi_signal, WifiManager.calculateSignalLevel(result.level, 5)));
        ((TextView) root.findViewById(R.id.tv_wifi_info_security)).setText(
                context.getString(R.string.wifi_security, result.capabilities));
        // Link speed (WifiInfo reports Mbps) and IP apply only to the live connection, so these
        // views are made visible only here; otherwise they stay as the layout has them.
        if (connected) {
            WifiInfo info = wifiAdmin.getConnectInfo();
            TextView speed = root.findViewById(R.id.tv_wifi_info_speed);
            speed.setText(context.getString(R.string.wifi_link_speed, info.getLinkSpeed()));
            speed.setVisibility(View.VISIBLE);
            TextView ip = root.findViewById(R.id.tv_wifi_info_ip);
            ip.setText(context.getString(R.string.wifi_ip_address, ipToString(info.getIpAddress())));
            ip.setVisibility(View.VISIBLE);
        }

        root.findViewById(R.id.btn_wifi_info_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View forget = root.findViewById(R.id.btn_wifi_info_forget);
        View connect = root.findViewById(R.id.btn_wifi_info_connect);
        // Without a saved configuration there is no networkId to forget and nothing to connect
        // with, so both actions are hidden and only Cancel remains.
        if (configuration == null) {
            forget.setVisibility(View.GONE);
            connect.setVisibility(View.GONE);
        } else {
            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifiAdmin.forgetNetwork(configuration.networkId);
                    dialog.dismiss();
                }
            });
            // Forget stays available for the connected network, but connecting again is pointless,
            // so Connect is hidden.
            if (connected) {
                connect.setVisibility(View.GONE);
            } else {
                connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifiAdmin.connectConfiguration(configuration);
                        dialog.dismiss();
                    }
                });
            }
        }
        dialog.setContentView(root);
        // Called after setContentView so the window exists; the transparent background leaves only
        // the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * WifiInfo keeps the IPv4 address with its first byte lowest.
     */
    private static String ipToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
