/*
 * Binds a Spinner, an ImageButton, a LineChart from MPAndroidChart, a TextView and a RecyclerView
 * into a RunningCurveFragment's fields. Taps on ib_viewpager_right go to onViewClicked() with no
 * argument. Each lookup throws IllegalStateException if its id is missing from source or its view
 * is of a different class. unbind() nulls the five fields, detaches the listener and throws on a
 * second call.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.teltetia.qpcrproject.R;

/**
 * Binds the curve-type spinner, the arrow button, the chart, the title and the well grid; the arrow
 * calls onViewClicked.
 */
public class RunningCurveFragment_ViewBinding implements Unbinder {
  private RunningCurveFragment target;

  private View viewIbViewpagerRight;

  /**
   * Must be called on the main thread after the layout has been inflated, since it reads every
   * view from source.
   */
  @UiThread
  public RunningCurveFragment_ViewBinding(final RunningCurveFragment target, View source) {
    this.target = target;

    View view;
    target.spVolume = Utils.findRequiredViewAsType(source, R.id.sp_volume, "field 'spVolume'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ib_viewpager_right, "field 'ibViewpagerRight' and method 'onViewClicked'");
    target.ibViewpagerRight = Utils.castView(view, R.id.ib_viewpager_right, "field 'ibViewpagerRight'", ImageButton.class);
    viewIbViewpagerRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", LineChart.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvImageButton = Utils.findRequiredViewAsType(source, R.id.rv_image_button, "field 'rvImageButton'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningCurveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spVolume = null;
    target.ibViewpagerRight = null;
    target.chart1 = null;
    target.tvTitle = null;
    target.rvImageButton = null;

    viewIbViewpagerRight.setOnClickListener(null);
    viewIbViewpagerRight = null;
  }
}
