/*
 * Connects WebModelDialogFragment to its layout. It looks up optimity_web_view in the source view,
 * checks that it is a WebModelView, and stores it in the fragment's webModelView field. unbind
 * clears that field and may be called only once.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.WebModelView;

public final class WebModelDialogFragment_ViewBinding implements Unbinder {
  private WebModelDialogFragment target;

  public WebModelDialogFragment_ViewBinding(WebModelDialogFragment target, View source) {
    this.target = target;

    target.webModelView = Utils.findRequiredViewAsType(source, R.id.optimity_web_view, "field 'webModelView'", WebModelView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fragment's view field is still
    // reachable for release.
    WebModelDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.webModelView = null;
  }
}
