package com.teltetia.qpcrproject.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * ButterKnife binding of the main screen: top bar, clock and page frame. The back button and the
 * clock both go to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewComeBack;

  private View viewMainTvTime;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mLlAllMain = Utils.findRequiredViewAsType(source, R.id.ll_all_main, "field 'mLlAllMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.come_back, "field 'mComeBack' and method 'onViewClicked'");
    target.mComeBack = Utils.castView(view, R.id.come_back, "field 'mComeBack'", Button.class);
    viewComeBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tv_time, "field 'mMainTvTime' and method 'onViewClicked'");
    target.mMainTvTime = Utils.castView(view, R.id.main_tv_time, "field 'mMainTvTime'", TextView.class);
    viewMainTvTime = view;
    // The debug-mode gesture counts taps on the clock. Debouncing drops only a tap that arrives
    // before the previous one has been handled, not a quick series of separate taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMainTvTopTitle = Utils.findRequiredViewAsType(source, R.id.main_tv_top_title, "field 'mMainTvTopTitle'", TextView.class);
    target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mMainFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAllMain = null;
    target.mComeBack = null;
    target.mMainTvTime = null;
    target.mMainTvTopTitle = null;
    target.mMainFrame = null;

    viewComeBack.setOnClickListener(null);
    viewComeBack = null;
    viewMainTvTime.setOnClickListener(null);
    viewMainTvTime = null;
  }
}
