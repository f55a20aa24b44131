/*
 * Binds the optional title text view of a GemHistoryFragment on top of the bindings that the
 * superclass constructor sets up. On unbind it clears that field before handing over to the
 * superclass.
 */
package com.cyteto.main.ui.reward.gem_history;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;

public final class GemHistoryFragment_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
  private GemHistoryFragment target8;

  public GemHistoryFragment_ViewBinding(GemHistoryFragment target, View source) {
    super(target, source);

    this.target8 = target;

    // This is an optional lookup, so a layout without title_textview leaves the field null instead
    // of throwing.
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GemHistoryFragment target = this.target8;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target8 = null;

    target.titleTextView = null;

    super.unbind();
  }
}
