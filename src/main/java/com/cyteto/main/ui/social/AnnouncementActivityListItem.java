/*
 * Shows one announcement tied to a challenge as a feed row. It reuses the parent item's binding,
 * then adds reward labels for points and cash and styles the date line by state: completed,
 * expired or still open. createViewHolder and getLayoutRes supply the view holder subclass and
 * layout that hold the extra views, and the generated ViewBinding fills them in.
 */
package com.cyteto.main.ui.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.model.misc.AnnouncementModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class AnnouncementActivityListItem extends AnnouncementListItem {
    public AnnouncementActivityListItem(long key, AnnouncementModel announcement) {
        super(key, announcement);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, AnnouncementListItem.AnnouncementViewHolder holder, int position, List<Object> payloads) {
        // The parent binds the shared fields first, so this method only adds the
        // challenge-specific parts.
        super.bindViewHolder(adapter, holder, position, payloads);

        Context context = holder.itemView.getContext();
        Resources resources = holder.itemView.getResources();
        // The cast holds because createViewHolder always returns an AnnouncementActivityViewHolder
        // for this item.
        AnnouncementActivityViewHolder viewHolder = (AnnouncementActivityViewHolder) holder;
        // Both labels are hidden first, so a recycled holder never shows a reward from an earlier
        // row; each is shown again only when its amount is positive.
        viewHolder.pointsLabel.setVisibility(View.GONE);
        viewHolder.cashLabel.setVisibility(View.GONE);

        // The label is the star icon, a space and the count; for example, 25 points gives the icon
        // plus " 25". The span covers only index 0 to 1, so the icon font applies to the icon's
        // first character and not to the number.
        if (getAnnouncement().getChallenge().getPoints() > 0) {
            String formatString = String.valueOf(getAnnouncement().getChallenge().getPoints());

            Typeface starTypeface = IconFontUtil.getTypeface();
            String text = resources.getString(R.string.icon_star) + " " + formatString;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            spannableString.setSpan(new CustomTypefaceSpan(starTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.pointsLabel.setText(spannableString);
            viewHolder.pointsLabel.setVisibility(View.VISIBLE);
        }

        // Same layout as the points label, using the cash icon and the challenge's resources
        // count, with the icon font spanning only the first character.
        if (getAnnouncement().getChallenge().getResources() > 0) {
            String resourceText = String.valueOf(getAnnouncement().getChallenge().getResources());
            Typeface dollarTypeface = IconFontUtil.getTypeface();
            String dollarText = resources.getString(R.string.icon_optimollar) + " " + resourceText;
            SpannableStringBuilder dollarSpannableString = new SpannableStringBuilder(dollarText);
            dollarSpannableString.setSpan(new CustomTypefaceSpan(dollarTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.cashLabel.setText(dollarSpannableString);
            viewHolder.cashLabel.setVisibility(View.VISIBLE);
        }

        // These defaults (educational avatar, primary color, future end date) are kept only for an
        // open challenge.
        String expiresAt = "";
        int avatarDrawableResId = R.drawable.educational_circle;
        int backColor = ContextCompat.getColor(context, R.color.color_primary);
        int foreColor = ContextCompat.getColor(context, R.color.color_primary);

        // Completed is checked before expired, so a challenge that was completed and has since
        // expired still shows as completed with its completion date.
        if (getAnnouncement().isCompleted()) {
                avatarDrawableResId = R.drawable.badge_circle;
                backColor = ContextCompat.getColor(context, R.color.color_dusk_20);
                foreColor = ContextCompat.getColor(viewHolder.itemView.getContext(), android.R.color.white);
                expiresAt = resources.getString(R.string.news_feed_announcements_completed_date, AppDateUtils.formatDateTime(getAnnouncement().getCompletedDate()));
        } else
        if (getAnnouncement().isExpired()) {
                avatarDrawableResId = R.drawable.money_circle;
                backColor = ContextCompat.getColor(context, R.color.mo_warning_red);
                foreColor = ContextCompat.getColor(viewHolder.itemView.getContext(), android.R.color.white);
                expiresAt = resources.getString(R.string.news_feed_announcements_end_date_past, AppDateUtils.formatDateTime(getAnnouncement().getExpiresAt()));


        } else {
            expiresAt = resources.getString(R.string.news_feed_announcements_end_date_future, AppDateUtils.formatDateTime(getAnnouncement().getExpiresAt()));
        }
        // The row background is always set to white, whatever the state.
        viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), android.R.color.white));
        viewHolder.avatarView.setLocalImage(avatarDrawableResId);

        // The date text is colored with backColor: primary when open, dusk when completed, warning
        // red when expired.
        viewHolder.expiresAtLabel.setTextColor(backColor);
        viewHolder.expiresAtLabel.setText(expiresAt);
    }

    @Override
    public AnnouncementViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new AnnouncementActivityViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_feed_announcement_with_challenge;
    }

    public class AnnouncementActivityViewHolder extends AnnouncementViewHolder {
        @BindView(R.id.cell_feed_announcement_expire_date_textview) protected TextView expiresAtLabel;
        @BindView(R.id.cell_feed_announcement_points_textview) protected TextView pointsLabel;
        @BindView(R.id.cell_feed_announcement_cash_textview) protected TextView cashLabel;
        @BindView(R.id.cell_feed_announcement_reward_panel) protected View rewardPanel;

        public AnnouncementActivityViewHolder(View itemView, FlexibleAdapter adapter) {
            super(itemView, adapter);
            ButterKnife.bind(this, itemView);
        }
    }
}
