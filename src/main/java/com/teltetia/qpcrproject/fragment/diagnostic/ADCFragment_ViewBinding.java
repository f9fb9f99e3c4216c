/*
 * Binds and releases the RecyclerView field of an ADCFragment. The constructor looks up
 * rv_stepper_motor in the given view, and unbind clears it.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class ADCFragment_ViewBinding implements Unbinder {
    private ADCFragment target;

    public ADCFragment_ViewBinding(ADCFragment target, View source) {
        this.target = target;

        target.mRvStepperMotor = Utils.findRequiredViewAsType(source, R.id.rv_stepper_motor, "field 'mRvStepperMotor'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ADCFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvStepperMotor = null;
    }
}
