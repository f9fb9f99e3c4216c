/*
 * Binds the progress ring and text view of RunningProgressFragment by id in the constructor,
 * checking each view's type. unbind sets both fields to null and throws IllegalStateException if
 * the bindings were already cleared.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.ui.CircleLoadingView;

public class RunningProgressFragment_ViewBinding implements Unbinder {
  private RunningProgressFragment target;

  @UiThread
  public RunningProgressFragment_ViewBinding(RunningProgressFragment target, View source) {
    this.target = target;

    // The ring's progress is later set by the fragment as a percentage of the remaining time.
    target.mWpv = Utils.findRequiredViewAsType(source, R.id.wpv, "field 'mWpv'", CircleLoadingView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWpv = null;
    target.mTvText = null;
  }
}
