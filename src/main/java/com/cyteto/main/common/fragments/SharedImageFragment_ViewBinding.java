/*
 * Binds and unbinds the image view of a SharedImageFragment. The constructor looks up
 * shared_image_view as an MODraweeView and fails if it is absent, and unbind clears that field.
 */
package com.cyteto.main.common.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class SharedImageFragment_ViewBinding implements Unbinder {
  private SharedImageFragment target;

  public SharedImageFragment_ViewBinding(SharedImageFragment target, View source) {
    this.target = target;

    target.draweeView = Utils.findRequiredViewAsType(source, R.id.shared_image_view, "field 'draweeView'", MODraweeView.class);
  }

  @Override
  public void unbind() {
    SharedImageFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draweeView = null;
  }
}
