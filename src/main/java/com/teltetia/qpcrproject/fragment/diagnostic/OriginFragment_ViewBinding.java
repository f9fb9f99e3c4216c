/*
 * Copies seven views out of an inflated layout into the matching fields of an OriginFragment and
 * attaches a click listener to each of its five ImageButtons. Each listener forwards the tapped
 * view to the fragment's onViewClicked(View). The constructor must run once the layout holding all
 * seven ids exists, because each lookup throws IllegalStateException if its id is absent or its
 * view has another class. unbind() is the only way back: it nulls the seven fields, detaches the
 * five listeners and may succeed at most once per instance.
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
 * Binds the label, the steps input and the five motor buttons; every button calls onViewClicked(View),
 * which tells them apart by view id.
 */
public class OriginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(), so a null here marks a binding that has
   * already been released.
   */
  private OriginFragment target;

  /**
   * The five raw button views are kept apart from the fragment's fields so that unbind() can still
   * detach their listeners after it has nulled those fields.
   */
  private View viewIbForward;

  private View viewIbReverse;

  private View viewIbSave;

  private View viewIbManual;

  private View viewIbAuto;

  public OriginFragment_ViewBinding(final OriginFragment target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // If R.id.ib_forward is missing, this description ends up in the exception message, naming
    // both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.ib_forward, "field 'mIbForward' and method 'onViewClicked'");
    target.mIbForward = Utils.castView(view, R.id.ib_forward, "field 'mIbForward'", ImageButton.class);
    viewIbForward = view;
    // ButterKnife's debouncing listener keeps its enabled flag static. A tap on any one of these
    // five buttons therefore also ignores taps on the other four until the main thread runs the
    // posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped button itself, the same object stored in mIbForward.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_reverse, "field 'mIbReverse' and method 'onViewClicked'");
    target.mIbReverse = Utils.castView(view, R.id.ib_reverse, "field 'mIbReverse'", ImageButton.class);
    viewIbReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_save, "field 'mIbSave' and method 'onViewClicked'");
    target.mIbSave = Utils.castView(view, R.id.ib_save, "field 'mIbSave'", ImageButton.class);
    viewIbSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_manual, "field 'mIbManual' and method 'onViewClicked'");
    target.mIbManual = Utils.castView(view, R.id.ib_manual, "field 'mIbManual'", ImageButton.class);
    viewIbManual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_auto, "field 'mIbAuto' and method 'onViewClicked'");
    target.mIbAuto = Utils.castView(view, R.id.ib_auto, "field 'mIbAuto'", ImageButton.class);
    viewIbAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtData = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'mEtData'", EditText.class);
  }

  @Override
  public void unbind() {
    OriginFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIbForward = null;
    target.mIbReverse = null;
    target.mIbSave = null;
    target.mIbManual = null;
    target.mIbAuto = null;
    target.mEtData = null;

    // Removing the listeners stops the buttons from holding the fragment after unbind.
    viewIbForward.setOnClickListener(null);
    viewIbForward = null;
    viewIbReverse.setOnClickListener(null);
    viewIbReverse = null;
    viewIbSave.setOnClickListener(null);
    viewIbSave = null;
    viewIbManual.setOnClickListener(null);
    viewIbManual = null;
    viewIbAuto.setOnClickListener(null);
    viewIbAuto = null;
  }
}
