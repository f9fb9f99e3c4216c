/*
 * Binds the splash screen's progress bar and logo into ReadyActivity's fields, and clears those
 * fields again on unbind.
 */
package com.teltetia.qpcrproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * ButterKnife binding of the splash: the progress bar and the logo. unbind may run only once.
 */
public class ReadyActivity_ViewBinding implements Unbinder {
  private ReadyActivity target;

  public ReadyActivity_ViewBinding(ReadyActivity target) {
    // Used when binding the activity itself: its window's decor view is the root under which both
    // views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public ReadyActivity_ViewBinding(ReadyActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the layout lacks the id or the view has another
    // type, so a layout change fails at bind time.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReadyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mImageView = null;
  }
}
