/*
 * Wires the temperature calibration page for ButterKnife. The constructor finds seven text and
 * edit views and two buttons in the inflated source, and stores each in a field of the target.
 * Both buttons call the target's onViewClicked with the clicked view, whose id picks the branch
 * there. unbind nulls every field, removes both listeners, and throws if called a second time.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class TempCalibrationFragment_ViewBinding implements Unbinder {
  private TempCalibrationFragment target;

  /**
   * Both button views are kept only so unbind can remove their listeners.
   */
  private View viewBtnSetup;

  private View viewBtnSave;

  public TempCalibrationFragment_ViewBinding(final TempCalibrationFragment target, View source) {
    this.target = target;

    View view;
    target.mTvMeasured = Utils.findRequiredViewAsType(source, R.id.tv_measured, "field 'mTvMeasured'", TextView.class);
    target.mEt1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'mEt1'", EditText.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mEt2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'mEt2'", EditText.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
    target.mEt3 = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'mEt3'", EditText.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'mTv3'", TextView.class);
    // Fails with this description if the layout has no such id, naming both the field and the
    // click method that need it.
    view = Utils.findRequiredView(source, R.id.btn_setup, "field 'mBtnSetup' and method 'onViewClicked'");
    target.mBtnSetup = Utils.castView(view, R.id.btn_setup, "field 'mBtnSetup'", Button.class);
    viewBtnSetup = view;
    // The listener captures target, which is why unbind removes it from the view. The debouncing
    // base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    // Same handler as setup, and onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TempCalibrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMeasured = null;
    target.mEt1 = null;
    target.mTv1 = null;
    target.mEt2 = null;
    target.mTv2 = null;
    target.mEt3 = null;
    target.mTv3 = null;
    target.mBtnSetup = null;
    target.mBtnSave = null;

    // Removing the listeners frees the captured fragment, along with the view fields nulled above.
    viewBtnSetup.setOnClickListener(null);
    viewBtnSetup = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
