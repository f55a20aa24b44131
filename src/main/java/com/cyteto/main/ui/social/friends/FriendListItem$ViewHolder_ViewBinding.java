/*
 * Butter Knife view binding for a friend row's holder. The superclass binds the shared row views
 * first, then the more button is looked up in the row view. Unbind clears the button before
 * delegating up, and a second unbind throws IllegalStateException.
 */
package com.cyteto.main.ui.social.friends;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder_ViewBinding;

public class FriendListItem$ViewHolder_ViewBinding extends StandardListItemViewHolder_ViewBinding {
  private FriendListItem.ViewHolder target;

  public FriendListItem$ViewHolder_ViewBinding(FriendListItem.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.moreButton = Utils.findRequiredViewAsType(source, R.id.cell_common_action, "field 'moreButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FriendListItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Nulling the target first is what makes a repeated unbind fail instead of clearing fields
      // twice.
      this.target = null;

    target.moreButton = null;

    super.unbind();
  }
}
