/*
 * Binds a ViewPager and three buttons of an inflated layout into a RunningStateFragment and hands
 * each button tap, together with the tapped view, to onViewClicked(View). The left and right
 * ImageButtons and the Button all share that one handler, so the fragment can only tell them apart
 * from the view it receives. unbind() nulls the four fields, detaches the three listeners and
 * throws if it is called again.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the pager, both arrow buttons and the complete button, and routes the three buttons to
 * onViewClicked.
 */
public class RunningStateFragment_ViewBinding implements Unbinder {
  private RunningStateFragment target;

  /**
   * Raw views of the three buttons, kept so that unbind() can remove their listeners after the
   * typed fields are gone.
   */
  private View viewIbViewpagerLeft;

  private View viewIbViewpagerRight;

  private View viewBtnComplete;

  @UiThread
  public RunningStateFragment_ViewBinding(final RunningStateFragment target, View source) {
    this.target = target;

    View view;
    target.mIdViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mIdViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_viewpager_left, "field 'mIbViewpagerLeft' and method 'onViewClicked'");
    target.mIbViewpagerLeft = Utils.castView(view, R.id.ib_viewpager_left, "field 'mIbViewpagerLeft'", ImageButton.class);
    viewIbViewpagerLeft = view;
    // The debouncing flag is shared across listeners. After one arrow tap, the other arrow and
    // Complete ignore taps until the main thread runs its re-enable message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_viewpager_right, "field 'mIbViewpagerRight' and method 'onViewClicked'");
    target.mIbViewpagerRight = Utils.castView(view, R.id.ib_viewpager_right, "field 'mIbViewpagerRight'", ImageButton.class);
    viewIbViewpagerRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    viewBtnComplete = view;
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
    RunningStateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdViewpager = null;
    target.mIbViewpagerLeft = null;
    target.mIbViewpagerRight = null;
    target.mBtnComplete = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    viewIbViewpagerLeft.setOnClickListener(null);
    viewIbViewpagerLeft = null;
    viewIbViewpagerRight.setOnClickListener(null);
    viewIbViewpagerRight = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
