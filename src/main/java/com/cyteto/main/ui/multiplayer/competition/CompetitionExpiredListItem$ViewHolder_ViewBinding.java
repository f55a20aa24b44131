/*
 * Binds CompetitionExpiredListItem$ViewHolder: the constructor assigns the required
 * cell_common_title view to progressLabel, and unbind clears it.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class CompetitionExpiredListItem$ViewHolder_ViewBinding implements Unbinder {
  private CompetitionExpiredListItem$ViewHolder target;

  public CompetitionExpiredListItem$ViewHolder_ViewBinding(CompetitionExpiredListItem$ViewHolder target,
      View source) {
    this.target = target;

    target.progressLabel = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'progressLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionExpiredListItem$ViewHolder target = this.target;
    // Throws when bindings were already cleared, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLabel = null;
  }
}
