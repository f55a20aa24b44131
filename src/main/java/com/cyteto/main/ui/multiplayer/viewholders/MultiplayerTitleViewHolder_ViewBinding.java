/*
 * Binds the title cell views of MultiplayerTitleViewHolder from the item's root view. Each lookup
 * is optional, so a missing id leaves that field null rather than throwing. unbind clears all six
 * fields and throws if it is called again.
 */
package com.cyteto.main.ui.multiplayer.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;

public final class MultiplayerTitleViewHolder_ViewBinding implements Unbinder {
  private MultiplayerTitleViewHolder target;

  public MultiplayerTitleViewHolder_ViewBinding(MultiplayerTitleViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findOptionalViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findOptionalViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
    // The field is typed ImageView, so a view of any ImageView subclass with this id passes the
    // type check.
    target.image = Utils.findOptionalViewAsType(source, R.id.cell_common_image, "field 'image'", ImageView.class);
    target.button = Utils.findOptionalViewAsType(source, R.id.cell_common_action, "field 'button'", MaterialButton.class);
    // Optional view: may be absent from the layout
    target.spacer = source.findViewById(R.id.cell_common_spacer);
    target.section = Utils.findOptionalViewAsType(source, R.id.cell_section, "field 'section'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MultiplayerTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.image = null;
    target.button = null;
    target.spacer = null;
    target.section = null;
  }
}
