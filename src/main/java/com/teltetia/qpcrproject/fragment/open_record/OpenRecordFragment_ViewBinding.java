/*
 * Binds and clears the fragment's RecyclerView. The constructor looks up rv_data in the inflated
 * view and stores it in mRvData, and unbind sets it back to null, throwing IllegalStateException
 * on a second call.
 */
package com.teltetia.qpcrproject.fragment.open_record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class OpenRecordFragment_ViewBinding implements Unbinder {
  private OpenRecordFragment target;

  @UiThread
  public OpenRecordFragment_ViewBinding(OpenRecordFragment target, View source) {
    this.target = target;

    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvData = null;
  }
}
