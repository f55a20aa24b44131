/*
 * Binds the optional title text view of the invites fragment after the parent binding has wired
 * its own views, and clears it on unbind before handing the rest of the teardown to the parent. An
 * unbind may run only once per binding. The lookup is optional, so titleTextView is null when the
 * layout lacks that id, and the fragment must null-check it.
 */
package com.cyteto.main.ui.multiplayer_challenge.invites;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;

public final class StepTogetherInvitesFragment_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
  private StepTogetherInvitesFragment target;

  public StepTogetherInvitesFragment_ViewBinding(StepTogetherInvitesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StepTogetherInvitesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;

    super.unbind();
  }
}
