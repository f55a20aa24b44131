/*
 * Finds the title, avatar and status views of a pending player row by id, stores them on the view
 * holder, and nulls them on unbind. Each lookup is required, so a layout missing any of these ids
 * fails during construction instead of leaving a null field behind.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class GamePlayerPendingViewHolder_ViewBinding implements Unbinder {
  private GamePlayerPendingViewHolder target;

  public GamePlayerPendingViewHolder_ViewBinding(GamePlayerPendingViewHolder target, View source) {
    this.target = target;

    target.userTitleView = Utils.findRequiredViewAsType(source, R.id.user_title_textview, "field 'userTitleView'", TextView.class);
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.user_imageview, "field 'userImageView'", MODraweeView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_textview, "field 'statusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GamePlayerPendingViewHolder target = this.target;
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTitleView = null;
    target.userImageView = null;
    target.statusTextView = null;
  }
}
