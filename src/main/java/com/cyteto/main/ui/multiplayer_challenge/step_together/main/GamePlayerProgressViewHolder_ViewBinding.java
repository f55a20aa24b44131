/*
 * Stores the title, avatar and progress container of a player progress row on its view holder and
 * nulls them on unbind. Unlike the pending row, every lookup here is optional, so a layout without
 * one of these ids leaves that field null, and the holder must handle that.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class GamePlayerProgressViewHolder_ViewBinding implements Unbinder {
  private GamePlayerProgressViewHolder target;

  public GamePlayerProgressViewHolder_ViewBinding(GamePlayerProgressViewHolder target,
      View source) {
    this.target = target;

    target.userTitleView = Utils.findOptionalViewAsType(source, R.id.user_title_textview, "field 'userTitleView'", TextView.class);
    target.userImageView = Utils.findOptionalViewAsType(source, R.id.user_imageview, "field 'userImageView'", MODraweeView.class);
    // If the view with this id exists but is not a LinearLayout, the type check throws rather than
    // returning null.
    target.progressViewLinearLayout = Utils.findOptionalViewAsType(source, R.id.progress_view_linearLayout, "field 'progressViewLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GamePlayerProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTitleView = null;
    target.userImageView = null;
    target.progressViewLinearLayout = null;
  }
}
