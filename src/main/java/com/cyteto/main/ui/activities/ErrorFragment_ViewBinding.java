/*
 * Finds the required EmptyStateView for ErrorFragment and throws if the layout lacks it. unbind
 * clears that field and the target, so a second unbind throws.
 */
package com.cyteto.main.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.EmptyStateView;

public class ErrorFragment_ViewBinding implements Unbinder {
  private ErrorFragment target;

  public ErrorFragment_ViewBinding(ErrorFragment target, View source) {
    this.target = target;

    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.common_empty_view, "field 'emptyStateView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    ErrorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyStateView = null;
  }
}
