/*
 * Fills five fields of a RunCurveFragment from an inflated layout: a LineChart, a Spinner, an
 * ImageButton, a RecyclerView and a TextView. Taps on ib_viewpager_right go to onViewClicked()
 * without the view. It uses the same ids as the running-curve binding but is a separate class
 * bound to its own fragment type. unbind() clears everything once and throws on a second call.
 */
package com.teltetia.qpcrproject.fragment.template;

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
 * Binds the record's curve page; the arrow button calls onViewClicked() with no argument.
 */
public class RunCurveFragment_ViewBinding implements Unbinder {
  private RunCurveFragment target;

  /**
   * Raw button view, kept so that unbind() can detach its listener after ibViewpagerRight has been
   * nulled.
   */
  private View viewIbViewpagerRight;

  @UiThread
  public RunCurveFragment_ViewBinding(final RunCurveFragment target, View source) {
    this.target = target;

    View view;
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", LineChart.class);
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
    target.rvImageButton = Utils.findRequiredViewAsType(source, R.id.rv_image_button, "field 'rvImageButton'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunCurveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart1 = null;
    target.spVolume = null;
    target.ibViewpagerRight = null;
    target.rvImageButton = null;
    target.tvTitle = null;

    viewIbViewpagerRight.setOnClickListener(null);
    viewIbViewpagerRight = null;
  }
}
