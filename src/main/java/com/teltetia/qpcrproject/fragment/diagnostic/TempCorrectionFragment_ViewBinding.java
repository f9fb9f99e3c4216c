/*
 * Fills seven fields of a TempCorrectionFragment from its inflated layout and sends taps on
 * ib_confirm to the fragment's onViewClicked(), which receives no view. The handler therefore has
 * to read the entered value through the bound fields such as mEtData. unbind() nulls those fields
 * and detaches the listener, once per instance.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the offset input, its confirm button and the four readouts. The button calls
 * onViewClicked(), which takes no view.
 */
public class TempCorrectionFragment_ViewBinding implements Unbinder {
  private TempCorrectionFragment target;

  /**
   * Held separately from mIbConfirm because unbind() clears that field before it detaches the
   * listener.
   */
  private View viewIbConfirm;

  public TempCorrectionFragment_ViewBinding(final TempCorrectionFragment target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEtData = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'mEtData'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_confirm, "field 'mIbConfirm' and method 'onViewClicked'");
    target.mIbConfirm = Utils.castView(view, R.id.ib_confirm, "field 'mIbConfirm'", ImageButton.class);
    viewIbConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The four readouts are looked up after the button. Each lookup throws IllegalStateException
    // naming its field if the id is missing from source, so a layout change shows up here at bind
    // time rather than at first use.
    target.mTvMeasured = Utils.findRequiredViewAsType(source, R.id.tv_measured, "field 'mTvMeasured'", TextView.class);
    target.mTvFront = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'mTvFront'", TextView.class);
    target.mTvRear = Utils.findRequiredViewAsType(source, R.id.tv_rear, "field 'mTvRear'", TextView.class);
    target.mTvDiffer = Utils.findRequiredViewAsType(source, R.id.tv_differ, "field 'mTvDiffer'", TextView.class);
  }

  @Override
  public void unbind() {
    TempCorrectionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mEtData = null;
    target.mIbConfirm = null;
    target.mTvMeasured = null;
    target.mTvFront = null;
    target.mTvRear = null;
    target.mTvDiffer = null;

    // Removing the listener stops the button from holding the fragment after unbind.
    viewIbConfirm.setOnClickListener(null);
    viewIbConfirm = null;
  }
}
