/*
 * Binds the caption TextView of StepTogetherAddItemViewHolder as an optional view, which is null
 * when the layout lacks the id. unbind clears it and throws if it is called a second time.
 */
package com.cyteto.main.ui.multiplayer.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class StepTogetherAddItemViewHolder_ViewBinding implements Unbinder {
  private StepTogetherAddItemViewHolder target;

  public StepTogetherAddItemViewHolder_ViewBinding(StepTogetherAddItemViewHolder target, View source) {
    this.target = target;

    target.captionTextView = Utils.findOptionalViewAsType(source, R.id.caption_textview, "field 'captionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StepTogetherAddItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captionTextView = null;
  }
}
