/*
 * Represents one announcement as a row in a FlexibleAdapter list. The adapter calls getLayoutRes
 * to inflate the cell, createViewHolder to wrap it in an AnnouncementViewHolder whose fields
 * ButterKnife fills, and bindViewHolder to fill the row from the stored AnnouncementModel. The row
 * shows a fixed local icon, the title, and the sent-at time formatted by AppDateUtils in the
 * message view. Two items are equal when their ids match, whatever their models hold.
 */
package com.cyteto.main.ui.social;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.misc.AnnouncementModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AnnouncementListItem extends AbstractFlexibleItem<AnnouncementListItem.AnnouncementViewHolder> {

  private final AnnouncementModel announcement;
    private long itemId;

  public AnnouncementListItem(long id, AnnouncementModel model) {
    itemId = id;
    announcement = model;
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof AnnouncementListItem) {
      AnnouncementListItem other = (AnnouncementListItem) object;
      return this.itemId == other.itemId;
    } else {
      return false;
    }
  }

  @Override
  public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
      AnnouncementViewHolder _holder,
      int position, List<Object> payloads) {
    AnnouncementViewHolder holder = _holder;

    Context context = holder.itemView.getContext();

    holder.avatarView.setLocalImage(2131231033);
    holder.titleView.setText(announcement.getTitle());
    // The message line shows the send time rather than announcement text; getAnnouncement returns
    // the same field that the line above reads directly.
    holder.descriptionView.setText(
            AppDateUtils.formatDateTime(getAnnouncement().getSentAt()));
  }

  @Override
  public AnnouncementViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
    return new AnnouncementViewHolder(view, adapter);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.cell_feed_announcement;
  }

  public AnnouncementModel getAnnouncement() {
    return announcement;
  }

  public class AnnouncementViewHolder extends FlexibleViewHolder {

    @BindView(R.id.cell_feed_announcement_icon)
    public MODraweeView avatarView;
    @BindView(R.id.cell_feed_announcement_title_textview)
    protected TextView titleView;
    @BindView(R.id.cell_feed_announcement_message_textview)
    protected TextView descriptionView;

    public AnnouncementViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      // Binding right after super fills the three @BindView fields from view before bindViewHolder
      // reads them.
      ButterKnife.bind(this, view);
    }
  }
}
