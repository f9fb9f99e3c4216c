/*
 * Binds the stepper motor page's views for ButterKnife. The constructor finds three text views and
 * the recycler view in the inflated source and stores them in the target's fields, failing with
 * the given description if an id is missing. No click handlers are set, so unbind only nulls the
 * fields, and a second call throws.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class StepperMotorFragment_ViewBinding implements Unbinder {
  private StepperMotorFragment target;

  public StepperMotorFragment_ViewBinding(StepperMotorFragment target, View source) {
    this.target = target;

    target.mTvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'mTvFrequency'", TextView.class);
    target.mTvReading = Utils.findRequiredViewAsType(source, R.id.tv_reading, "field 'mTvReading'", TextView.class);
    target.mTvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'mTvCircle'", TextView.class);
    target.mRvStepperMotor = Utils.findRequiredViewAsType(source, R.id.rv_stepper_motor, "field 'mRvStepperMotor'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StepperMotorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFrequency = null;
    target.mTvReading = null;
    target.mTvCircle = null;
    target.mRvStepperMotor = null;
  }
}
