/*
 * Looks up two RecyclerViews by id in the fragment's view and stores them in the fragment, without
 * attaching any listeners; unbind() clears both fields once.
 */
package com.teltetia.qpcrproject.fragment.load_template;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the experiment-type list and the template list.
 */
public class LoadTemplateFragment_ViewBinding implements Unbinder {
  private LoadTemplateFragment target;

  @UiThread
  public LoadTemplateFragment_ViewBinding(LoadTemplateFragment target, View source) {
    this.target = target;

    target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadTemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvType = null;
    target.mRvData = null;
  }
}
