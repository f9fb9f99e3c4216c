/*
 * Connects the six views of RunningConditionsFragment to its fields and disconnects them again.
 * The constructor finds each id in the inflated view with Utils.findRequiredViewAsType, which
 * requires that the view exists and has the field's type. unbind clears its own target reference
 * first and then sets every field to null, so a second unbind finds target null and throws
 * IllegalStateException.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class RunningConditionsFragment_ViewBinding implements Unbinder {
  private RunningConditionsFragment target;

  @UiThread
  public RunningConditionsFragment_ViewBinding(RunningConditionsFragment target, View source) {
    this.target = target;

    // Each lookup passes its field name as text, so a failed lookup can report which binding it
    // was.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    target.mEtCycle = Utils.findRequiredViewAsType(source, R.id.et_cycle, "field 'mEtCycle'", TextView.class);
    target.mRecyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.recycler_view_bottom, "field 'mRecyclerViewBottom'", LinearLayout.class);
    target.mRecyclerViewHoldStage = Utils.findRequiredViewAsType(source, R.id.recycler_view_hold_stage, "field 'mRecyclerViewHoldStage'", RecyclerView.class);
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'mLlView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningConditionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTvVolume = null;
    target.mEtCycle = null;
    target.mRecyclerViewBottom = null;
    target.mRecyclerViewHoldStage = null;
    target.mLlView = null;
  }
}
