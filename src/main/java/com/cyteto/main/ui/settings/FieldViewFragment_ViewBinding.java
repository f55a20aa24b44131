/*
 * Binds the required field view of a FieldViewFragment, throwing if the layout lacks that id.
 * unbind clears the field again and may run only once.
 */
package com.cyteto.main.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;

public final class FieldViewFragment_ViewBinding implements Unbinder {
  private FieldViewFragment target;

  public FieldViewFragment_ViewBinding(FieldViewFragment target, View source) {
    this.target = target;

    target.fieldView = Utils.findRequiredViewAsType(source, R.id.field_view, "field 'fieldView'", FieldView.class);
  }

  @Override
  public void unbind() {
    FieldViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldView = null;
  }
}
