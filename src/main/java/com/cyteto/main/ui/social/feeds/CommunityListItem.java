/*
 * Represents one social feed entry as a row in a FlexibleAdapter list, optionally grouped under a
 * SectionItem header. The adapter inflates the cell, builds a CommunityListViewHolder whose fields
 * ButterKnife fills, and then calls bindViewHolder to render the FeedItemModel. The rendered row
 * has an optional header with avatar, title and subtitle, one FieldView per content field, a
 * more-actions button, and a like count and toggle. Clicks go to the CommunityActionListener given
 * at construction, carrying this item or the clicked field. Call setFeature and setScreen before
 * binding, because bindViewHolder copies their current values into each FieldView.
 */
package com.cyteto.main.ui.social.feeds;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.ViewClickListener;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.social.FeedHeaderModel;
import com.cyteto.main.model.social.FeedItemModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.ISectionable;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CommunityListItem extends AbstractFlexibleItem<CommunityListItem.CommunityListViewHolder>
        implements ISectionable<CommunityListItem.CommunityListViewHolder,SectionItem> {

  private CommunityActionListener listener;
  /**
   * Package-visible analytics context passed to every content FieldView created in bindViewHolder;
   * both stay null unless set.
   */
  Analytics.FEATURE feature;
  Analytics.SCREEN screen;

  private SectionItem sectionItem;

  /**
   * Fallback avatar resources for headers without an avatar URL. A user always maps to the same
   * entry, chosen by profile id modulo the array length; for example, profile id 13 gives 13 % 6 =
   * 1, the second entry.
   */
  static final int DEFAULT_AVATAR_IDS[] = {
          2131231240,
          2131231241,
          2131231242,
          2131231243,
          2131231244,
          2131231245,
  };

  private FeedItemModel feedItem;
  private int defaultAvatarRes;

  public CommunityListItem(long id, FeedItemModel model, CommunityActionListener listener) {
    this.feedItem = model;
    this.listener = listener;

    int userId = model.getUserProfileId();
    this.defaultAvatarRes =
            DEFAULT_AVATAR_IDS[userId % DEFAULT_AVATAR_IDS.length];
  }

  @Override
  public SectionItem getHeader()
  {
    return sectionItem;
  }

  @Override
  public void setHeader(SectionItem e)
  {
    sectionItem = e;
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof CommunityListItem) {
      CommunityListItem other = (CommunityListItem) object;
      // Equality delegates to the FeedItemModel, so the listener and analytics context play no
      // part in it.
      return this.getFeedItem().equals(other.getFeedItem());
    } else {
      return false;
    }
  }

  @Override
  public void bindViewHolder(FlexibleAdapter adapter,
                                CommunityListViewHolder holder, int position, List payloads) {
    Resources resources = holder.itemView.getResources();

    // Setup header with image, title, subtitle
    holder.headerContainer.setVisibility(
        feedItem.getHeader() == null ? View.GONE : View.VISIBLE);

    // Header views are set only when a header exists; with no header the container is hidden and
    // its avatar and fields keep whatever they last held.
    if (feedItem.getHeader() != null) {
      FeedHeaderModel header = feedItem.getHeader();

      if (header.getAvatar() != null) {
        MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
        options.setUseLayoutParams(true);
        holder.headerAvatar.setImageWithOptions(
            header.getAvatar(),
            options
        );
      } else {
        // A header without an avatar URL gets the per-user fallback chosen in the constructor.
        holder.headerAvatar.setLocalImage(defaultAvatarRes);
      }

      holder.titleField.setField(feedItem.getHeader().getTitle());
      holder.subtitleField.setField(feedItem.getHeader().getSubtitle());
    }

    // Holders are reused, so FieldViews from a previous bind are removed before new ones are
    // added; without this step content would pile up across binds.
    holder.dynamicContent.removeAllViews();

    // Render out content and optional interactivity.
    for (final FieldModel field : feedItem.getContent()) {
      FieldView fieldView = new FieldView(holder.itemView.getContext());
      fieldView.setField(field);
      fieldView.setFeature(feature);
      fieldView.setScreen(screen);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );

      holder.dynamicContent.addView(fieldView, params);

      // Only USER fields whose FieldView exposes an image view get a click handler, which forwards
      // the field and the clicked view to the listener.
      if (field.getRenderType() == FieldModel.RenderType.USER && fieldView.getImageView() != null) {
        fieldView.getImageView().setOnClickListener(
                (v) -> onFieldImageClicked(field, v)
        );
      }
    }

    // Setup action buttons
    holder.moreButton.setOnClickListener(new ViewClickListener(
            (v) -> onMoreClicked(v)
    ));
    // More actions are offered only for a saved item (id not 0) that was written by another user
    // and not yet reported. A non-null feedActionReport, as ReportReasonEditTextFragment sets
    // after a successful report, hides the button.
    if (feedItem.getId() != 0
        && feedItem.getUserProfileId() !=
        UserStore.getInstance().getUserProfile().getProfileID()
        && feedItem.getFeedActionReport() == null) {
      holder.moreButton.setVisibility(View.VISIBLE);
    } else {
      holder.moreButton.setVisibility(View.GONE);
    }

    int likeCount = feedItem.getReactionCount();
    // The count text is hidden at zero; for example, 3 reactions select the plural form for 3 and
    // pass 3 as its format argument.
    holder.likeText.setVisibility(likeCount == 0 ? View.GONE : View.VISIBLE);
    holder.likeText.setText(
        resources.getQuantityString(R.plurals.news_feed_num_like,
            likeCount, likeCount));

    holder.likeButton.setVisibility(feedItem.getId() != 0 ? View.VISIBLE : View.GONE);
    holder.likeButton.setOnClickListener(new ViewClickListener(
            (v) -> onLikeClicked(v)
    ));
    // Selected state and label follow whether the current user has a reaction, not the reaction
    // count.
    holder.likeButton.setSelected(feedItem.getFeedActionReaction() != null);
    holder.likeButton.setText(
        feedItem.getFeedActionReaction() != null
            ? R.string.news_feed_liked
            : R.string.news_feed_num_zero_like);
  }

  /**
   * The listener receives the whole item rather than the view, so it can reach the FeedItemModel
   * through getFeedItem.
   */
  private void onMoreClicked(View view) {
    listener.onMoreClicked(this);
  }

  private void onLikeClicked(View view) {
    listener.onLikeClicked(this);
  }

  // when someone clicks on the image in the feed
  private void onFieldImageClicked(FieldModel field, View view) {
    listener.onFieldImageClicked(field, view);
  }

  @Override
  public CommunityListViewHolder createViewHolder(View view,
      FlexibleAdapter adapter) {
    return new CommunityListViewHolder(view, adapter);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.cell_feed_activities;
  }

  public FeedItemModel getFeedItem() {
    return feedItem;
  }

  /**
   * A new model shows only on the next bind, and it also changes equality, which is computed from
   * this model.
   */
  public void setFeedItem(FeedItemModel feedItem) {
    this.feedItem = feedItem;
  }

  public void setFeature(Analytics.FEATURE feature) {
    this.feature = feature;
  }

  public void setScreen(Analytics.SCREEN screen) {
    this.screen = screen;
  }

  // View holders
  public class CommunityListViewHolder extends FlexibleViewHolder {

    @BindView(R.id.feed_like_button)
    public Button likeButton;
    @BindView(R.id.feed_more_actions)
    public ImageButton moreButton;
    @BindView(R.id.feed_like_content)
    public TextView likeText;
    @BindView(R.id.feed_header_avatar)
    MODraweeView headerAvatar;
    @BindView(R.id.feed_header_title)
    FieldView titleField;
    @BindView(R.id.feed_header_subtitle)
    FieldView subtitleField;
    @BindView(R.id.feed_content_layout) LinearLayout dynamicContent;
    @BindView(R.id.feed_header_container) LinearLayout headerContainer;

    public CommunityListViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      ButterKnife.bind(this, view);
    }
  }

  // Action handler for feed items
  public interface CommunityActionListener {
    /**
     * The first two callbacks receive the item whose button was tapped; the third receives the
     * content field and its image view.
     */
    void onMoreClicked(final CommunityListItem item);
    void onLikeClicked(final CommunityListItem item);
    void onFieldImageClicked(final FieldModel field, View view);
  }
}
