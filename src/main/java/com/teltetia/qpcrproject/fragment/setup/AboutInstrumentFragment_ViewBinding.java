/*
 * Binds and releases the list view field of AboutInstrumentFragment for ButterKnife.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

public class AboutInstrumentFragment_ViewBinding implements Unbinder {
  private AboutInstrumentFragment target;

  public AboutInstrumentFragment_ViewBinding(AboutInstrumentFragment target, View source) {
    this.target = target;

    // Throws if the layout has no rv_data view of type RecyclerView, naming the field in the
    // message.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AboutInstrumentFragment target = this.target;
    // A second unbind is rejected; target is cleared first so this check works, and the fragment's
    // view reference is then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvData = null;
  }
}
