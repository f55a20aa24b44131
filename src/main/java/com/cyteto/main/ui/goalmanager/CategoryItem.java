/*
 * Turns one CategoryData into a list row for FlexibleAdapter. createViewHolder makes a
 * StandardListItemViewHolder, and bindViewHolder fills it from the wrapped data: the title, a
 * level subtitle only for pathway categories, the badge image and a selection marker.
 * getCategoryData gives the data back to the fragments' click handlers.
 */
package com.cyteto.main.ui.goalmanager;

import android.content.Context;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder;
import com.cyteto.main.model.microactivity.CategoryData;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

class CategoryItem extends AbstractFlexibleItem<StandardListItemViewHolder> {
    CategoryData categoryData;

    CategoryItem(CategoryData category) {
        this.categoryData = category;
    }

    @Override
    public StandardListItemViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
        return new StandardListItemViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, StandardListItemViewHolder holder, int position, List<Object> payloads) {
        Context context = holder.itemView.getContext();

        holder.title.setText(categoryData.getCategoryName());

        // Only pathway categories show a level. The else branch clears the text and hides the
        // subtitle, so a recycled holder does not keep the previous row's level.
        if(categoryData.hasPathway()) {
            int level = categoryData.getCategoryCurrentLevel();
            holder.subtitle.setText(context.getResources().getString(R.string.goals_selected_level, level));
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setText(null);
            holder.subtitle.setVisibility(View.GONE);
        }

        holder.image.setImage(categoryData.getBadge());

        // The marker follows isSelected on every bind, so a rebind after the data changes updates
        // it.
        holder.imageBadge.setVisibility(categoryData.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_standard_chevron;
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }
}
