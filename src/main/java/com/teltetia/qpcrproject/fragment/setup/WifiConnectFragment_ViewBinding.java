/*
 * Looks up the fragment's six bound views by id in the inflated layout and assigns them to its
 * fields, and unbind nulls the same fields again.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class WifiConnectFragment_ViewBinding implements Unbinder {
  private WifiConnectFragment target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws, naming the quoted field, when
   * the id is missing or the view has another type.
   */
  public WifiConnectFragment_ViewBinding(WifiConnectFragment target, View source) {
    this.target = target;

    target.mTvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'mTvWifiState'", TextView.class);
    target.mCbWifi = Utils.findRequiredViewAsType(source, R.id.cb_wifi, "field 'mCbWifi'", ToggleButton.class);
    target.mLyWifi = Utils.findRequiredViewAsType(source, R.id.ly_wifi, "field 'mLyWifi'", LinearLayout.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    target.mLlyBottom = Utils.findRequiredViewAsType(source, R.id.lly_bottom, "field 'mLlyBottom'", LinearLayout.class);
    target.mLvWifi = Utils.findRequiredViewAsType(source, R.id.lv_wifi, "field 'mLvWifi'", ListView.class);
  }

  @Override
  public void unbind() {
    WifiConnectFragment target = this.target;
    // A second unbind throws, because the first one clears target; the fields are then nulled so
    // the fragment keeps no views after its view is destroyed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiState = null;
    target.mCbWifi = null;
    target.mLyWifi = null;
    target.mTvLine = null;
    target.mLlyBottom = null;
    target.mLvWifi = null;
  }
}
