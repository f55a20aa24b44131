/*
 * A list row for one redeemed reward in a sectioned FlexibleAdapter list, holding a
 * UserRewardModel and an optional section header. bindViewHolder writes the offer as HTML with
 * icons, the brand, and the redeemed date shown in the device's time zone. Equality and hash code
 * depend only on the wrapped model.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.model.reward.UserRewardModel;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.ZoneId;

class RewardHistoryItem extends AbstractFlexibleItem<RewardHistoryItem.ViewHolder> implements
        ISectionable<RewardHistoryItem.ViewHolder, SectionItem>, Serializable {

    /**
     * The only state that equals and hashCode look at.
     */
    private UserRewardModel userRewardModel;

    private SectionItem header;

    public RewardHistoryItem(UserRewardModel userRewardModel) {
        this.userRewardModel = userRewardModel;
    }

    // returns the section header of this item
    @Override
    public SectionItem getHeader() {
        return header;
    }

    // sets the section header of this item
    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    // layout of the item
    @Override
    public int getLayoutRes() {
        return R.layout.cell_reward_order;
    }

    // creates the view holder for the item
    @Override
    public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    // binds the reward order to the view holder
    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ViewHolder holder, int
            position, List<Object> payloads){
        // The offer text is rendered as HTML with icons, in the primary and dusk colours, at the
        // body font size read from resources.
        holder.offer.setText(ViewUtilKt.formatHtmlWithIcons(userRewardModel.getReward().getOffer().toString(), null,
                R.color.color_primary, R.color.color_dusk, holder.offer.getContext().getResources().getDimension
                        (R.dimen.common_font_body), false, 0f));
        holder.brand.setText(userRewardModel.getReward().getBrand());
        // The redeemed instant is moved to the system zone before formatting. For example, 23:30
        // UTC shows as the next day on a device set to a zone ahead of UTC.
        holder.status.setText(userRewardModel.getRedeemedDate().withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass never equals a RewardHistoryItem.
        if (o != null && RewardHistoryItem.class == o.getClass()) {
            RewardHistoryItem that = (RewardHistoryItem) o;
            return this.userRewardModel != null ? this.userRewardModel.equals(that.userRewardModel) :
                    that.userRewardModel == null;
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Matches equals, since both rely only on userRewardModel.
        return userRewardModel.hashCode();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.reward_title)
        TextView offer;
        @BindView(R.id.reward_brand)
        TextView brand;
        @BindView(R.id.reward_status)
        TextView status;

        ViewHolder(View itemView, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(itemView, adapter);
        }
    }
}
