/*
 * Binds the views of SampleSetup1Fragment's layout to its fields and routes clicks on the three
 * image buttons (add target, add sample and the panel arrow) to the fragment's single
 * onViewClicked(View), each through a debouncing listener. unbind clears the fields and listeners
 * and may be called only once; a second call throws IllegalStateException.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class SampleSetup1Fragment_ViewBinding implements Unbinder {
  private SampleSetup1Fragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View ibAddTargetView;
  private View ibAddSampleView;
  private View ibViewpagerRightView;

  /**
   * Each required view is looked up by id and cast to its field type; a missing or wrongly typed
   * view fails at once with a message naming the field.
   */
  public SampleSetup1Fragment_ViewBinding(final SampleSetup1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_add_target, "field 'ibAddTarget' and method 'onViewClicked'");
    target.ibAddTarget = Utils.castView(view, R.id.ib_add_target, "field 'ibAddTarget'", ImageButton.class);
    ibAddTargetView = view;
    // All three buttons share one handler, which receives the clicked view so it can tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvTargetTop = Utils.findRequiredViewAsType(source, R.id.rv_target_top, "field 'rvTargetTop'", RecyclerView.class);
    target.rvTargets = Utils.findRequiredViewAsType(source, R.id.rv_targets, "field 'rvTargets'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_add_sample, "field 'ibAddSample' and method 'onViewClicked'");
    target.ibAddSample = Utils.castView(view, R.id.ib_add_sample, "field 'ibAddSample'", ImageButton.class);
    ibAddSampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSample = Utils.findRequiredViewAsType(source, R.id.rv_sample, "field 'rvSample'", RecyclerView.class);
    target.rvImageButton = Utils.findRequiredViewAsType(source, R.id.rv_image_button, "field 'rvImageButton'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_viewpager_right, "field 'ibViewpagerRight' and method 'onViewClicked'");
    target.ibViewpagerRight = Utils.castView(view, R.id.ib_viewpager_right, "field 'ibViewpagerRight'", ImageButton.class);
    ibViewpagerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SampleSetup1Fragment target = this.target;
    // Clearing target first makes any later call fail here instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibAddTarget = null;
    target.rvTargetTop = null;
    target.rvTargets = null;
    target.ibAddSample = null;
    target.rvSample = null;
    target.rvImageButton = null;
    target.ibViewpagerRight = null;

    ibAddTargetView.setOnClickListener(null);
    ibAddTargetView = null;
    ibAddSampleView.setOnClickListener(null);
    ibAddSampleView = null;
    ibViewpagerRightView.setOnClickListener(null);
    ibViewpagerRightView = null;
  }
}
