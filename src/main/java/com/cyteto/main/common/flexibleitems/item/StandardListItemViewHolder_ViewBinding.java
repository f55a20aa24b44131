/*
 * Fills StandardListItemViewHolder's fields from a row view and clears them again in unbind.
 * Required views throw when missing, and optional views become null.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class StandardListItemViewHolder_ViewBinding implements Unbinder {
  private StandardListItemViewHolder target;

  @UiThread
  public StandardListItemViewHolder_ViewBinding(StandardListItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent, naming the field
    // in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
    // A plain findViewById: no cast is needed because the field is a View, and a missing badge
    // leaves null.
    target.imageBadge = source.findViewById(R.id.cell_common_image_badge);
    target.arrowImage = Utils.findOptionalViewAsType(source, R.id.cell_common_arrow, "field 'arrowImage'", ImageView.class);
    target.unavailableTitle = Utils.findOptionalViewAsType(source, R.id.cell_common_unavailable_title, "field 'unavailableTitle'", TextView.class);
    target.clockImage = Utils.findOptionalViewAsType(source, R.id.cell_common_clock_image, "field 'clockImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardListItemViewHolder target = this.target;
    // unbind may run once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the state check above catches any repeated call.
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.image = null;
    target.imageBadge = null;
    target.arrowImage = null;
    target.unavailableTitle = null;
    target.clockImage = null;
  }
}
