/*
 * Wires MainFragment's home menu to its layout. The constructor looks up six image buttons, stores
 * each in the fragment's field and in a private view reference, and gives each a debounced click
 * listener. Each listener forwards the tapped view to target.onViewClicked, which must tell the
 * buttons apart by view id. Three further views are bound as plain fields with no listener. unbind
 * must follow the constructor exactly once: it nulls the fragment's fields, then detaches the
 * listeners through the kept references, because the fragment's own fields are already gone by
 * then.
 */
package com.teltetia.qpcrproject.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * ButterKnife binding of the home menu: the six menu buttons all go to onViewClicked; the button
 * row, the "new" label and the diagnostic row are plain fields.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private MainFragment target;

  /**
   * The menu buttons are kept so unbind can remove their listeners.
   */
  private View viewSetup;

  private View viewRecord;

  private View viewLoadTheTemplate;

  private View viewNew;

  private View viewLogin;

  private View viewDiagnosticTest;

  /**
   * target is final because each anonymous listener captures it; source is the fragment's inflated
   * root, under which every id is looked up.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in its message,
    // when the id is absent; castView throws when the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.main_image_btn_setup, "field 'mMainImageBtnSetup' and method 'onViewClicked'");
    target.mMainImageBtnSetup = Utils.castView(view, R.id.main_image_btn_setup, "field 'mMainImageBtnSetup'", ImageButton.class);
    viewSetup = view;
    // ButterKnife's debounce is shared by all its listeners: after one click is handled, further
    // clicks on any debounced view, not only this one, are dropped until a runnable posted to the
    // main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_btn_record, "field 'mMainImageBtnRecord' and method 'onViewClicked'");
    target.mMainImageBtnRecord = Utils.castView(view, R.id.main_image_btn_record, "field 'mMainImageBtnRecord'", ImageButton.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_btn_load_the_template, "field 'mMainImageBtnLoadTheTemplate' and method 'onViewClicked'");
    target.mMainImageBtnLoadTheTemplate = Utils.castView(view, R.id.main_image_btn_load_the_template, "field 'mMainImageBtnLoadTheTemplate'", ImageButton.class);
    viewLoadTheTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_new_btn, "field 'mMainImageNewBtn' and method 'onViewClicked'");
    target.mMainImageNewBtn = Utils.castView(view, R.id.main_image_new_btn, "field 'mMainImageNewBtn'", ImageButton.class);
    viewNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_btn_login, "field 'mMainImageBtnLogin' and method 'onViewClicked'");
    target.mMainImageBtnLogin = Utils.castView(view, R.id.main_image_btn_login, "field 'mMainImageBtnLogin'", ImageButton.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_btn_diagnostic_test, "field 'mMainImageBtnDiagnosticTest' and method 'onViewClicked'");
    target.mMainImageBtnDiagnosticTest = Utils.castView(view, R.id.main_image_btn_diagnostic_test, "field 'mMainImageBtnDiagnosticTest'", ImageButton.class);
    viewDiagnosticTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no listener, so unbind only has to null them.
    target.mMainLlButton = Utils.findRequiredViewAsType(source, R.id.main_ll_button, "field 'mMainLlButton'", LinearLayout.class);
    target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
    target.rlDiagnosticTest = Utils.findRequiredViewAsType(source, R.id.rl_diagnostic_test, "field 'rlDiagnosticTest'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second call throws at the check above, instead of failing on
    // the already nulled view references below.
    this.target = null;

    target.mMainImageBtnSetup = null;
    target.mMainImageBtnRecord = null;
    target.mMainImageBtnLoadTheTemplate = null;
    target.mMainImageNewBtn = null;
    target.mMainImageBtnLogin = null;
    target.mMainImageBtnDiagnosticTest = null;
    target.mMainLlButton = null;
    target.mTvNew = null;
    target.rlDiagnosticTest = null;

    // Removing the listeners lets the buttons release the anonymous listeners and, through them,
    // the fragment, if a view outlives the binding.
    viewSetup.setOnClickListener(null);
    viewSetup = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewLoadTheTemplate.setOnClickListener(null);
    viewLoadTheTemplate = null;
    viewNew.setOnClickListener(null);
    viewNew = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewDiagnosticTest.setOnClickListener(null);
    viewDiagnosticTest = null;
  }
}
