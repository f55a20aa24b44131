/*
 * Binds the streak tour cell's single start button, which must exist in the view, and clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.cyteto.main.ui.multiplayer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class MultiplayerStreakTourItem$ViewHolder_ViewBinding implements Unbinder {
  private MultiplayerStreakTourItem.ViewHolder target;

  public MultiplayerStreakTourItem$ViewHolder_ViewBinding(MultiplayerStreakTourItem.ViewHolder target,
      View source) {
    this.target = target;

    target.startButton = Utils.findRequiredViewAsType(source, R.id.cell_common_action, "field 'startButton'", Button.class);
  }

  @Override
  public void unbind() {
    MultiplayerStreakTourItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.startButton = null;
  }
}
