/*
 * Adapts one MicroActivityModel to a row in a FlexibleAdapter list. getLayoutRes names the cell
 * layout, createViewHolder wraps the inflated view, and bindViewHolder writes the model's image,
 * title, click state and a status badge into the holder's views. The badge shows a check for one
 * completion, a count for several, a lock for a locked item, or a dot otherwise, and the same
 * cases drive the accessibility text. Equality and hashing rest only on the model, so two items
 * wrapping equal models compare equal.
 */
package com.cyteto.main.ui.activities.pathway;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.microactivity.MicroActivityModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;
import java.util.Objects;

public class GoalPathwayItem extends AbstractFlexibleItem<GoalPathwayItem.ViewHolder> {

    private MicroActivityModel model;

    /**
     * Pathway Item
     */
    public GoalPathwayItem(MicroActivityModel model) {
        this.model = model;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_goal_pathway_habit_item;
    }

    // Two GoalPathwayItems are equal if have the same content
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a GoalPathwayItem.
        if (o == null || GoalPathwayItem.class != o.getClass()) return false;
        GoalPathwayItem inItem = (GoalPathwayItem) o;
        // Two items wrapping null models are equal. hashCode below hashes the same model, so equal
        // items share a hash.
        return Objects.equals(getModel(), inItem.getModel());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getModel());
    }


    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    // Use the provided layout (ids) to fill the item
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                  List<Object> payloads) {
        AssetModel image = model.getImage();
        MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
        options.setUseLayoutParams(true);
        holder.mImageView.setImageWithOptions(image, options);

        holder.mLine1TextView.setText(model.getTitle());

        // Both branches set clickability explicitly, because a recycled holder may still carry the
        // previous row's state.
        if (model.isPathwayLocked()) {
            holder.mLine1TextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_dusk));
            holder.itemView.setClickable(false);
        }
        else {
            holder.mLine1TextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_dusk));
            holder.itemView.setClickable(true);
        }

        // The completion count takes precedence over the lock, so an item completed once shows the
        // check even if locked. Each branch sets the visibility of all three badge views, so a
        // recycled holder shows only one marker.
        if (model.getChallengeHistoryCompleted() == 1) {
            holder.mDotView.setVisibility(View.INVISIBLE);
            holder.mBadgeIcon.setVisibility(View.VISIBLE);
            holder.mBadgeTextView.setVisibility(View.INVISIBLE);
            holder.mBadgeIcon.setText(R.string.icon_check);
        }
        else if ( model.getChallengeHistoryCompleted() > 1) {
            holder.mDotView.setVisibility(View.INVISIBLE);
            holder.mBadgeIcon.setVisibility(View.INVISIBLE);
            holder.mBadgeTextView.setVisibility(View.VISIBLE);
            // Example: a completion count of 3 gives "X3".
            holder.mBadgeTextView.setText(String.format("X%d", model.getChallengeHistoryCompleted()));
        }
        else if (model.isPathwayLocked()) {
            holder.mBadgeTextView.setVisibility(View.INVISIBLE);
            holder.mDotView.setVisibility(View.INVISIBLE);
            holder.mBadgeIcon.setVisibility(View.VISIBLE);
            holder.mBadgeIcon.setText(R.string.icon_lock);
        }
        else {
            // An unlocked item with a count of zero or below falls through to here and shows only
            // the dot.
            holder.mDotView.setVisibility(View.VISIBLE);
            holder.mBadgeIcon.setVisibility(View.INVISIBLE);
            holder.mBadgeTextView.setVisibility(View.INVISIBLE);
        }

        Resources res = holder.itemView.getResources();
        // Mirrors the visual chain above with the same conditions in the same order, so the spoken
        // status matches the shown badge; the count-of-one case passes the literal 1.
        if (model.getChallengeHistoryCompleted() == 1) {
            holder.mBadgeIcon.setContentDescription(res.getString(R.string.common_num_completed, 1));
        } else if (model.getChallengeHistoryCompleted() > 1) {
            holder.mBadgeIcon.setContentDescription(res.getString(R.string.common_num_completed, model.getChallengeHistoryCompleted()));
        } else if (model.isPathwayLocked()) {
            holder.mBadgeIcon.setContentDescription(res.getString(R.string.access_locked));
        } else {
            holder.mBadgeIcon.setContentDescription(res.getString(R.string.common_available));
        }

        // Reads the description back from mBadgeIcon, so this must run after the chain above. The
        // row announces the title followed by that status.
        holder.itemView.setContentDescription(holder.mLine1TextView.getText() + " " + holder.mBadgeIcon.getContentDescription());
    }

    public MicroActivityModel getModel() {
        return model;
    }

    /**
     * Provide a reference to the views for each data item.
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cell_goal_pathway_habit_item_imageview) MODraweeView mImageView;
        @BindView(R.id.cell_goal_pathway_habit_item_text1) TextView mLine1TextView;
        @BindView(R.id.cell_goal_pathway_habit_item_badge_icon) TextView mBadgeIcon;
        @BindView(R.id.cell_goal_pathway_habit_item_badge_text) TextView mBadgeTextView;
        @BindView(R.id.cell_goal_pathway_habit_item_dot_view) View mDotView;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
