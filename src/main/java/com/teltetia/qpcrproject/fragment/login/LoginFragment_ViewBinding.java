/*
 * Puts the two EditTexts, the CheckBox and the btn_log Button of an inflated layout into a
 * LoginFragment's fields, and routes btn_log taps to onViewClicked() without passing the view. The
 * constructor throws if any of the four ids is missing or has the wrong class. unbind() reverses
 * the binding and throws if it is run twice.
 */
package com.teltetia.qpcrproject.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * ButterKnife binding of the login form; the login/logout button goes to onViewClicked().
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept apart from mBtnLog so that the listener can still be detached after that field has been
   * nulled.
   */
  private View viewBtnLog;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mEtUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'mEtUser'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_log, "field 'mBtnLog' and method 'onViewClicked'");
    target.mBtnLog = Utils.castView(view, R.id.btn_log, "field 'mBtnLog'", Button.class);
    viewBtnLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // this.target is cleared before the fields, so a second call lands on this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUser = null;
    target.mEtPassword = null;
    target.mCheckbox = null;
    target.mBtnLog = null;

    viewBtnLog.setOnClickListener(null);
    viewBtnLog = null;
  }
}
