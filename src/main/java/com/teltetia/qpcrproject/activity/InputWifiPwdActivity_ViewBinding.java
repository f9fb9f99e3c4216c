/*
 * Wires InputWifiPwdActivity's annotated fields to views found by id, routes the clicks of both
 * buttons to its onViewClicked, and undoes all of this in unbind.
 */
package com.teltetia.qpcrproject.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class InputWifiPwdActivity_ViewBinding implements Unbinder {
  private InputWifiPwdActivity target;

  private View view7f08006c;

  private View view7f08006d;

  public InputWifiPwdActivity_ViewBinding(InputWifiPwdActivity target) {
    // With only the activity given, views are looked up from the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InputWifiPwdActivity_ViewBinding(final InputWifiPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing or the view has a
    // different type.
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mEdtTxtWifiPwd = Utils.findRequiredViewAsType(source, R.id.edtTxt_wifi_pwd, "field 'mEdtTxtWifiPwd'", EditText.class);
    target.mCbDisplayPWD = Utils.findRequiredViewAsType(source, R.id.cb_display_PWD, "field 'mCbDisplayPWD'", CheckBox.class);
    target.mTextView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'mTextView7'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wifi_cancel, "field 'mBtnWifiCancel' and method 'onViewClicked'");
    target.mBtnWifiCancel = Utils.castView(view, R.id.btn_wifi_cancel, "field 'mBtnWifiCancel'", Button.class);
    // The button is kept so unbind can detach its listener. The debouncing listener drops repeated
    // taps that arrive in quick succession.
    view7f08006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi_connect, "field 'mBtnWifiConnect' and method 'onViewClicked'");
    target.mBtnWifiConnect = Utils.castView(view, R.id.btn_wifi_connect, "field 'mBtnWifiConnect'", Button.class);
    view7f08006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputWifiPwdActivity target = this.target;
    // A second unbind throws. target is cleared first, so the binding holds no reference to the
    // activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiName = null;
    target.mEdtTxtWifiPwd = null;
    target.mCbDisplayPWD = null;
    target.mTextView7 = null;
    target.mBtnWifiCancel = null;
    target.mBtnWifiConnect = null;

    // Removing the listeners stops the buttons from calling back into the activity.
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
    view7f08006d.setOnClickListener(null);
    view7f08006d = null;
  }
}
