/*
 * Binds the eight views of StepTogetherProgressItemViewHolder from the item's root view: the
 * parent layout, gem, title, subtitle, caption and date texts, the avatar stack and the progress
 * bar. Each lookup is optional, so any id missing from the layout leaves its field null. A view
 * whose id is present but whose type does not match still causes an exception. unbind clears all
 * eight fields and may run only once.
 */
package com.cyteto.main.ui.multiplayer.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.AvatarStackView;

public final class StepTogetherProgressItemViewHolder_ViewBinding implements Unbinder {
  private StepTogetherProgressItemViewHolder target;

  public StepTogetherProgressItemViewHolder_ViewBinding(StepTogetherProgressItemViewHolder target,
      View source) {
    this.target = target;

    target.parentLayout = Utils.findOptionalViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    target.gemTextView = Utils.findOptionalViewAsType(source, R.id.gem_textview, "field 'gemTextView'", TextView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findOptionalViewAsType(source, R.id.subtitle_textview, "field 'subtitleTextView'", TextView.class);
    target.captionTextView = Utils.findOptionalViewAsType(source, R.id.caption_textview, "field 'captionTextView'", TextView.class);
    target.dateTextView = Utils.findOptionalViewAsType(source, R.id.date_textview, "field 'dateTextView'", TextView.class);
    // The field and the id have different names: avatarStackView is found through
    // profile_avatar_imageview, and the view at that id must be an AvatarStackView.
    target.avatarStackView = Utils.findOptionalViewAsType(source, R.id.profile_avatar_imageview, "field 'avatarStackView'", AvatarStackView.class);
    // progressBar must be the custom AnimatedProgressBar type, not a platform progress bar, or the
    // type check throws.
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
  }

  @Override
  public void unbind() {
    StepTogetherProgressItemViewHolder target = this.target;
    // target is set to null after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.gemTextView = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.captionTextView = null;
    target.dateTextView = null;
    target.avatarStackView = null;
    target.progressBar = null;
  }
}
