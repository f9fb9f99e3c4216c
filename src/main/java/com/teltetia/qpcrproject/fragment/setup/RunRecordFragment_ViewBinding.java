/*
 * Copies seven views from an inflated layout into a RunRecordFragment: a RecyclerView, a
 * LinearLayout and five Buttons. Each button gets a listener that passes the tapped view to
 * onViewClicked(View). Lookups are by id in source, and a missing id or a view of the wrong class
 * throws IllegalStateException during construction. unbind() may run once; afterwards the
 * fragment's seven fields are null and the buttons hold no listeners.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the record list, the Manage button and the bottom bar with its four buttons; every button
 * calls onViewClicked(View), which tells them apart by view id.
 */
public class RunRecordFragment_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind(); a null here means this binding has already been released.
   */
  private RunRecordFragment target;

  /**
   * Five raw button views, kept so that unbind() can still reach them once the fragment's fields
   * have been cleared.
   */
  private View viewBtnManagement;

  private View viewBtnAllSelected;

  private View viewBtnDelete;

  private View viewBtnExport;

  private View viewBtnCancel;

  public RunRecordFragment_ViewBinding(final RunRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_management, "field 'mBtnManagement' and method 'onViewClicked'");
    target.mBtnManagement = Utils.castView(view, R.id.btn_management, "field 'mBtnManagement'", Button.class);
    viewBtnManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A button added to this constructor reaches the same onViewClicked(View), where the view
        // passed in is the only thing that distinguishes it from the others.
        target.onViewClicked(p0);
      }
    });
    // mLlBottom is bound without a listener. Its position among the button lookups has no effect,
    // since each lookup is by id in source.
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // The bottom-bar buttons are still looked up from source, so they only need to be somewhere in
    // the inflated tree.
    view = Utils.findRequiredView(source, R.id.btn_all_selected, "field 'mBtnAllSelected' and method 'onViewClicked'");
    target.mBtnAllSelected = Utils.castView(view, R.id.btn_all_selected, "field 'mBtnAllSelected'", Button.class);
    viewBtnAllSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_export, "field 'mBtnExport' and method 'onViewClicked'");
    target.mBtnExport = Utils.castView(view, R.id.btn_export, "field 'mBtnExport'", Button.class);
    viewBtnExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RunRecordFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view tree be garbage-collected even while the fragment
    // object itself lives on.
    target.mRvData = null;
    target.mBtnManagement = null;
    target.mLlBottom = null;
    target.mBtnAllSelected = null;
    target.mBtnDelete = null;
    target.mBtnExport = null;
    target.mBtnCancel = null;

    // Removing the listeners stops the buttons from holding the fragment after unbind.
    viewBtnManagement.setOnClickListener(null);
    viewBtnManagement = null;
    viewBtnAllSelected.setOnClickListener(null);
    viewBtnAllSelected = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnExport.setOnClickListener(null);
    viewBtnExport = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
