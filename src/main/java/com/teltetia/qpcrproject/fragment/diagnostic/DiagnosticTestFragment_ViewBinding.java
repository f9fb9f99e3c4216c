/*
 * Holds the binding of the diagnostic test page: the constructor fills its three view fields from
 * the inflated layout, and unbind nulls them so the page drops its view references.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the grid, the frame that holds a sub-page and the bottom bar of fragment_diagnostic_test.
 */
public class DiagnosticTestFragment_ViewBinding implements Unbinder {
  private DiagnosticTestFragment target;

  public DiagnosticTestFragment_ViewBinding(DiagnosticTestFragment target, View source) {
    this.target = target;

    // Lookups run against source, the page's root view, and throw IllegalStateException when an id
    // is missing or has the wrong type.
    target.mRvDiagnostic = Utils.findRequiredViewAsType(source, R.id.rv_diagnostic, "field 'mRvDiagnostic'", RecyclerView.class);
    target.mDiagnosticFrame = Utils.findRequiredViewAsType(source, R.id.diagnostic_frame, "field 'mDiagnosticFrame'", FrameLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DiagnosticTestFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind stops at the check above.
    this.target = null;

    target.mRvDiagnostic = null;
    target.mDiagnosticFrame = null;
    target.mLlBottom = null;
  }
}
