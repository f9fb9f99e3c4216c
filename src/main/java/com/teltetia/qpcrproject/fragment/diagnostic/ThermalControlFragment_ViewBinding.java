/*
 * Looks up the four views of a ThermalControlFragment in an inflated layout, assigns them to its
 * fields and clears them again on unbind.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class ThermalControlFragment_ViewBinding implements Unbinder {
  private ThermalControlFragment target;

  public ThermalControlFragment_ViewBinding(ThermalControlFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mTvOut = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'mTvOut'", TextView.class);
    target.mTvTn = Utils.findRequiredViewAsType(source, R.id.tv_tn, "field 'mTvTn'", TextView.class);
    target.mRvFrequency = Utils.findRequiredViewAsType(source, R.id.rv_frequency, "field 'mRvFrequency'", RecyclerView.class);
    target.mRvTemp = Utils.findRequiredViewAsType(source, R.id.rv_temp, "field 'mRvTemp'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThermalControlFragment target = this.target;
    // A second unbind call throws, since the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOut = null;
    target.mTvTn = null;
    target.mRvFrequency = null;
    target.mRvTemp = null;
  }
}
