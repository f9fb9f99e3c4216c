/*
 * Wires the fragment's views for ButterKnife. The constructor finds three text views, a recycler
 * view and an image button inside the inflated source view, and stores each one in a field of the
 * target fragment. It also sends clicks on the button to the target's no-argument onViewClicked.
 * unbind undoes all of this, and each binding can be unbound only once.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class FluoCurveFragment_ViewBinding implements Unbinder {
  private FluoCurveFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View viewMainImageBtnDiagnosticTest;

  public FluoCurveFragment_ViewBinding(final FluoCurveFragment target, View source) {
    this.target = target;

    View view;
    target.mTvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'mTvFrequency'", TextView.class);
    target.mTvReading = Utils.findRequiredViewAsType(source, R.id.tv_reading, "field 'mTvReading'", TextView.class);
    target.mTvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'mTvCircle'", TextView.class);
    target.mRvStepperMotor = Utils.findRequiredViewAsType(source, R.id.rv_stepper_motor, "field 'mRvStepperMotor'", RecyclerView.class);
    // The lookup fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.main_image_btn_diagnostic_test, "field 'mMainImageBtnDiagnosticTest' and method 'onViewClicked'");
    target.mMainImageBtnDiagnosticTest = Utils.castView(view, R.id.main_image_btn_diagnostic_test, "field 'mMainImageBtnDiagnosticTest'", ImageButton.class);
    viewMainImageBtnDiagnosticTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FluoCurveFragment target = this.target;
    // The first call nulls target, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFrequency = null;
    target.mTvReading = null;
    target.mTvCircle = null;
    target.mRvStepperMotor = null;
    target.mMainImageBtnDiagnosticTest = null;

    // Removing the listener drops the view's hold on the fragment, which the anonymous listener
    // captured.
    viewMainImageBtnDiagnosticTest.setOnClickListener(null);
    viewMainImageBtnDiagnosticTest = null;
  }
}
