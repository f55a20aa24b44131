/*
 * Butter Knife view binding for FriendListFragment. The constructor lets the superclass bind its
 * views first and then fills in the invite button. Unbind clears that button before delegating to
 * the superclass, and a second unbind throws IllegalStateException.
 */
package com.cyteto.main.ui.social.friends;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;

public final class FriendListFragment_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
  private FriendListFragment target10;

  public FriendListFragment_ViewBinding(FriendListFragment target10, View source) {
    super(target10, source);

    this.target10 = target10;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not a
    // MaterialButton, naming 'button' in the message.
    target10.button = Utils.findRequiredViewAsType(source, R.id.friend_invite_secondary, "field 'button'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    FriendListFragment target10 = this.target10;
    if (target10 == null) throw new IllegalStateException("Bindings already cleared.");
      this.target10 = null;

    target10.button = null;

    super.unbind();
  }
}
