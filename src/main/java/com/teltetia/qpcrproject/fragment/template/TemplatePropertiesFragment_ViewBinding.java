/*
 * Binds a RecyclerView and an EditText from an inflated layout into a TemplatePropertiesFragment,
 * with no listeners; unbind() nulls both and throws if it is called twice.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltetia.qpcrproject.R;

/**
 * Binds the properties list and the note field.
 */
public class TemplatePropertiesFragment_ViewBinding implements Unbinder {
  private TemplatePropertiesFragment target;

  @UiThread
  public TemplatePropertiesFragment_ViewBinding(TemplatePropertiesFragment target, View source) {
    this.target = target;

    target.mRvProperties = Utils.findRequiredViewAsType(source, R.id.rv_properties, "field 'mRvProperties'", RecyclerView.class);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatePropertiesFragment target = this.target;
    // this.target is cleared before the fields, so a repeated unbind() reaches this check and
    // throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvProperties = null;
    target.mEtNote = null;
  }
}
