/*
 * Binds the title and count TextViews of StepTogetherInvitesItemViewHolder by id. Both lookups are
 * optional, so a layout missing either id leaves that field null. unbind clears both fields once
 * and throws on any later call.
 */
package com.cyteto.main.ui.multiplayer.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class StepTogetherInvitesItemViewHolder_ViewBinding implements Unbinder {
  private StepTogetherInvitesItemViewHolder target;

  public StepTogetherInvitesItemViewHolder_ViewBinding(StepTogetherInvitesItemViewHolder target, View source) {
    this.target = target;

    // The same title_textview id is also bound by the other StepTogether holders, so changing it
    // in a shared layout affects each of them.
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.countTextView = Utils.findOptionalViewAsType(source, R.id.count_textview, "field 'countTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StepTogetherInvitesItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.countTextView = null;
  }
}
