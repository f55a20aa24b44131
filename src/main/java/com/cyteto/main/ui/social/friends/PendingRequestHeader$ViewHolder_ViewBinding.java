/*
 * Binds the header holder's title and card view from a root view. Each lookup fails if its id is
 * missing or the view has the wrong type. Unbind nulls both fields. There is no superclass to
 * delegate to, and a second unbind throws IllegalStateException.
 */
package com.cyteto.main.ui.social.friends;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.myhealthsphere.challenger.R;

public class PendingRequestHeader$ViewHolder_ViewBinding implements Unbinder {
  private PendingRequestHeader$ViewHolder target;

  public PendingRequestHeader$ViewHolder_ViewBinding(
      PendingRequestHeader$ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.schedule_card, "field 'cardView'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    PendingRequestHeader$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing the reference before nulling fields makes any later unbind throw.
      this.target = null;

    target.title = null;
    target.cardView = null;
  }
}
