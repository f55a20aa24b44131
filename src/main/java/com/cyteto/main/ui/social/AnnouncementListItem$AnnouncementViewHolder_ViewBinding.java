/*
 * Binds the icon, title and message views of an announcement cell onto an AnnouncementViewHolder's
 * fields by id, and clears those fields in unbind; a second unbind throws IllegalStateException
 * because the first sets the stored target to null.
 */
package com.cyteto.main.ui.social;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class AnnouncementListItem$AnnouncementViewHolder_ViewBinding implements Unbinder {
  private AnnouncementListItem.AnnouncementViewHolder target;

  public AnnouncementListItem$AnnouncementViewHolder_ViewBinding(
      AnnouncementListItem.AnnouncementViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, so
    // the cell layout must contain each of these ids.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.cell_feed_announcement_icon, "field 'avatarView'", MODraweeView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_feed_announcement_title_textview, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.cell_feed_announcement_message_textview, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnouncementListItem.AnnouncementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.titleView = null;
    target.descriptionView = null;
  }
}
