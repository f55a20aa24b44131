package com.cyteto.main.ui.activities.pathway;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.model.misc.PathwaySectionModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;
import java.util.Objects;

/**
 * Header row for a pathway section: the title with progress counts, plus an optional extra message
 * line.
 */
public class GoalPathwaySectionItem extends AbstractFlexibleItem<GoalPathwaySectionItem.ViewHolder> {

    private PathwaySectionModel section;

    /**
     * Pathway Section Item
     *
     */
    public GoalPathwaySectionItem(PathwaySectionModel section) {
        this.section = section;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_goal_pathway_section_item;
    }

    // Two GoalPathwaySectionItems are equal if have the same content
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GoalPathwaySectionItem.class != o.getClass()) return false;
        GoalPathwaySectionItem inItem = (GoalPathwaySectionItem) o;
        // Equality and hash delegate to the section model, so headers for equal sections count as
        // the same item.
        return Objects.equals(getSection(), inItem.getSection());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSection());
    }


    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    // Use the provided layout (ids) to fill the item
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                  List<Object> payloads) {
        // For example, a section titled "Sleep" with 2 of 5 done renders "Sleep (2/5)".
        String  title = String.format("%s (%d/%d)",
                section.getTitle(), section.getNumCompleted(), section.getNumRequired());
        holder.mTitleTextView.setText(title);

        // Both branches set visibility because a recycled holder may carry the other state.
        // Without an extra message the container is gone and takes no space.
        if (section.getExtraMessage() == null) {
            holder.mExtraContainer.setVisibility(View.GONE);
        }
        else {
            holder.mExtraContainer.setVisibility(View.VISIBLE);
            // The icon name is mapped to a resource id, which setText resolves to the icon font
            // text.
            holder.mExtraIcon.setText(IconFontUtil.getIconResId(section.getExtraMessage().iconName));
            holder.mExtraTitle.setText(section.getExtraMessage().title);
        }
    }

    public PathwaySectionModel getSection() {
        return section;
    }

    /**
     * Provide a reference to the views for each data item.
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cell_goal_pathway_section_item_title) TextView mTitleTextView;

        @BindView(R.id.cell_goal_pathway_section_extra_container) View mExtraContainer;
        @BindView(R.id.cell_goal_pathway_section_extra_icon) TextView mExtraIcon;
        @BindView(R.id.cell_goal_pathway_section_extra_title) TextView mExtraTitle;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
