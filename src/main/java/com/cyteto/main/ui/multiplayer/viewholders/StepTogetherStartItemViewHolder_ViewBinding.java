/*
 * Binds the gem, title, subtitle and caption TextViews of StepTogetherStartItemViewHolder by id.
 * Each lookup is optional, so an id missing from the layout leaves its field null. unbind clears
 * the four fields and throws if it is called again.
 */
package com.cyteto.main.ui.multiplayer.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class StepTogetherStartItemViewHolder_ViewBinding implements Unbinder {
  private StepTogetherStartItemViewHolder target;

  public StepTogetherStartItemViewHolder_ViewBinding(StepTogetherStartItemViewHolder target,
      View source) {
    this.target = target;

    // These ids match the ones the progress holder binds, so the same TextView ids serve both
    // holders' layouts.
    target.gemTextView = Utils.findOptionalViewAsType(source, R.id.gem_textview, "field 'gemTextView'", TextView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findOptionalViewAsType(source, R.id.subtitle_textview, "field 'subtitleTextView'", TextView.class);
    target.captionTextView = Utils.findOptionalViewAsType(source, R.id.caption_textview, "field 'captionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StepTogetherStartItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gemTextView = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.captionTextView = null;
  }
}
