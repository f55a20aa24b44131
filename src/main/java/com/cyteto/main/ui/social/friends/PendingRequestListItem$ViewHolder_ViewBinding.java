/*
 * Binds the four views of a pending-request row into the holder's public fields: the image, the
 * title and the allow and deny buttons. Unbind clears them again, and only the first call
 * succeeds.
 */
package com.cyteto.main.ui.social.friends;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class PendingRequestListItem$ViewHolder_ViewBinding implements Unbinder {
  private PendingRequestListItem.ViewHolder target;

  public PendingRequestListItem$ViewHolder_ViewBinding(PendingRequestListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the stated class, and the message
    // names the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
    target.allowButton = Utils.findRequiredViewAsType(source, R.id.cell_action_allow, "field 'allowButton'", Button.class);
    target.denyButton = Utils.findRequiredViewAsType(source, R.id.cell_action_deny, "field 'denyButton'", Button.class);
  }

  @Override
  public void unbind() {
    PendingRequestListItem.ViewHolder target = this.target;
    // A second unbind throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

    target.image = null;
    target.title = null;
    target.allowButton = null;
    target.denyButton = null;
  }
}
