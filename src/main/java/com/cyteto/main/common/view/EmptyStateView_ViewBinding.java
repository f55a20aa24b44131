/*
 * Binds EmptyStateView's annotated fields to children of the given view and clears them again on
 * unbind. ButterKnife.bind finds this class from the target class name plus _ViewBinding.
 */
package com.cyteto.main.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  public EmptyStateView_ViewBinding(EmptyStateView target, View view) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or has another view type.
    target.imageView = Utils.findRequiredViewAsType(view, R.id.empty_data_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.empty_data_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(view, R.id.empty_data_description, "field 'descriptionView'", TextView.class);
    target.button = Utils.findRequiredViewAsType(view, R.id.empty_data_button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    EmptyStateView target = this.target;
    // A second unbind fails fast, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.descriptionView = null;
    target.button = null;
  }
}
