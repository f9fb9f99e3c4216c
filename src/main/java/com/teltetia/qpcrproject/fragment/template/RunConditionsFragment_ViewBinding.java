/*
 * Connects the six view fields of RunConditionsFragment to views in the inflated layout by id, and
 * releases them again. The constructor looks up each id in source and assigns the result to the
 * target's field, failing when a view is missing or has another type. unbind nulls those fields
 * and the stored target.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class RunConditionsFragment_ViewBinding implements Unbinder {
  private RunConditionsFragment target;

  public RunConditionsFragment_ViewBinding(RunConditionsFragment target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", TextView.class);
    target.mSpVolume = Utils.findRequiredViewAsType(source, R.id.sp_volume, "field 'mSpVolume'", Spinner.class);
    target.mRecyclerViewHoldStage = Utils.findRequiredViewAsType(source, R.id.recycler_view_hold_stage, "field 'mRecyclerViewHoldStage'", RecyclerView.class);
    target.mEtTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'mEtTime'", EditText.class);
    target.mRecyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.recycler_view_bottom, "field 'mRecyclerViewBottom'", LinearLayout.class);
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'mLlView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RunConditionsFragment target = this.target;
    // target is cleared on the first unbind, so a second call finds it null and throws; bindings
    // can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mSpVolume = null;
    target.mRecyclerViewHoldStage = null;
    target.mEtTime = null;
    target.mRecyclerViewBottom = null;
    target.mLlView = null;
  }
}
