/*
 * Binds a ViewPager and two Buttons from an inflated layout into a TemplateBaseFragment, and gives
 * each button a debouncing listener that forwards the tapped view. A missing id or a wrong view
 * class throws IllegalStateException in the constructor. unbind() clears the three fields and both
 * listeners, and throws if it has already run.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the wizard pager and its Back / Next buttons; both buttons call onViewClicked(View).
 */
public class TemplateBaseFragment_ViewBinding implements Unbinder {
  private TemplateBaseFragment target;

  /**
   * Raw views of Back and Next, needed by unbind() after the typed fields have been nulled.
   */
  private View viewBtnTemplateBack;

  private View viewBtnTemplateNext;

  @UiThread
  public TemplateBaseFragment_ViewBinding(final TemplateBaseFragment target, View source) {
    this.target = target;

    View view;
    target.mIdViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mIdViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_template_back, "field 'mBtnTemplateBack' and method 'onViewClicked'");
    target.mBtnTemplateBack = Utils.castView(view, R.id.btn_template_back, "field 'mBtnTemplateBack'", Button.class);
    viewBtnTemplateBack = view;
    // Because the debouncing flag is shared, a quick Back followed by Next within one main-thread
    // turn runs only the first tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_template_next, "field 'mBtnTemplateNext' and method 'onViewClicked'");
    target.mBtnTemplateNext = Utils.castView(view, R.id.btn_template_next, "field 'mBtnTemplateNext'", Button.class);
    viewBtnTemplateNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdViewpager = null;
    target.mBtnTemplateBack = null;
    target.mBtnTemplateNext = null;

    viewBtnTemplateBack.setOnClickListener(null);
    viewBtnTemplateBack = null;
    viewBtnTemplateNext.setOnClickListener(null);
    viewBtnTemplateNext = null;
  }
}
