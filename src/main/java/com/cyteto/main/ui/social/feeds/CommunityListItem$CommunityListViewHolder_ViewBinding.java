/*
 * Binds the eight views of a feed cell onto a CommunityListViewHolder by id. These are the header
 * container, avatar, title and subtitle, the like count text, the like and more-actions buttons,
 * and the layout that holds per-item content. Each lookup is required and typed, so a missing id
 * or a view of another class fails at bind time. unbind nulls the same eight fields once and
 * throws if called again.
 */
package com.cyteto.main.ui.social.feeds;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;

public class CommunityListItem$CommunityListViewHolder_ViewBinding implements Unbinder {
  private CommunityListItem.CommunityListViewHolder target;

  public CommunityListItem$CommunityListViewHolder_ViewBinding(
      CommunityListItem.CommunityListViewHolder target, View source) {
    this.target = target;

    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.feed_header_container, "field 'headerContainer'", LinearLayout.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.feed_like_content, "field 'likeText'", TextView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.feed_like_button, "field 'likeButton'", Button.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.feed_more_actions, "field 'moreButton'",ImageButton.class);
    target.headerAvatar = Utils.findRequiredViewAsType(source, R.id.feed_header_avatar, "field 'headerAvatar'", MODraweeView.class);
    target.titleField = Utils.findRequiredViewAsType(source, R.id.feed_header_title, "field 'titleField'", FieldView.class);
    target.subtitleField = Utils.findRequiredViewAsType(source, R.id.feed_header_subtitle, "field 'subtitleField'", FieldView.class);

    // This is the container that CommunityListItem empties and refills with FieldViews on every
    // bind.
    target.dynamicContent = Utils.findRequiredViewAsType(source, R.id.feed_content_layout, "field 'dynamicContent'", LinearLayout.class);

  }

  @Override
  public void unbind() {
    CommunityListItem.CommunityListViewHolder target = this.target;
    // target is nulled on the first unbind, so a repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.likeText = null;
    target.likeButton = null;
    target.moreButton = null;
    target.headerAvatar = null;
    target.titleField = null;
    target.subtitleField = null;
    target.dynamicContent = null;
  }
}
