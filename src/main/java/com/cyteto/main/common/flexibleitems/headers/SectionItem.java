/*
 * Renders a list header from values fixed once through SectionItemBuilder. Binding prefers a
 * string resource over plain title text and hides the title, subtitle or icon when there is
 * nothing to show. It sets the row's top margin from a dimension resource, else from dp spacing,
 * else back to the margin the holder had when created, because holders are recycled between
 * headers. Equality and hashing use only id, titleRes and the title's characters.
 */
package com.cyteto.main.common.flexibleitems.headers;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

/**
 * Section header of the flexible lists: a title (text or string resource), an optional subtitle
 * and icon, and extra top spacing (in dp or from a dimension resource). position and order are kept for the screens that sort
 * sections.
 */
public class SectionItem extends AbstractHeaderItem<SectionItem.ViewHolder> {

    /**
     * Mutable and ignored by equals and hashCode, so changing position or order does not make the
     * adapter see a different item.
     */
    public int position;
    public int order;

    final int id;
    final CharSequence title;
    /**
     * Zero means no resource. Any other value wins over title in binding and is compared in
     * equals.
     */
    final int titleRes;
    final CharSequence subtitle;
    final int iconRes;
    /**
     * Only used when marginRes is 0; it is converted from dp to pixels by screen density at bind
     * time.
     */
    final int spacing;
    final int marginRes;
    private boolean expanded = true;

    /**
     * Package-private, so other packages create headers through SectionItemBuilder.
     */
    SectionItem(int id, CharSequence title, int titleRes, CharSequence subtitle, int iconRes, int spacing, int marginRes) {
        this.id = id;
        this.title = title;
        this.titleRes = titleRes;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.spacing = spacing;
        this.marginRes = marginRes;
    }

    public int getId() {
        return id;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_standard_section;
    }

    /**
     * A header spans the full row of a grid.
     */
    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        if (titleRes != 0) {
            holder.title.setText(titleRes);
        } else {
            holder.title.setText(title);
        }
        // The title is hidden only when there is no resource and the text is null or empty.
        holder.title.setVisibility(titleRes == 0 && TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.subtitle.setText(subtitle);
        holder.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        if (iconRes != 0) {
            holder.icon.setImageResource(iconRes);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        if (spacing > 0 || marginRes != 0) {
            // A nonzero marginRes wins over spacing. Dp spacing is truncated: spacing 5 at density
            // 1.5 gives 7.5, stored as 7 px.
            final int top = marginRes != 0
                    ? holder.itemView.getResources().getDimensionPixelSize(marginRes)
                    : (int) (spacing * holder.itemView.getResources().getDisplayMetrics().density);
            final ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = top;
                holder.itemView.setLayoutParams(params);
            }
        } else if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) params).topMargin = holder.defaultTopMargin;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SectionItem that = (SectionItem) o;
        // TextUtils.equals compares characters, so a String and a styled CharSequence with the
        // same text match; subtitle, icon and spacing are ignored.
        return id == that.id && titleRes == that.titleRes && TextUtils.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes title.toString() so it agrees with the character-based equals; for id 1, titleRes
        // 0 and no title the result is 961.
        return 31 * (31 * id + titleRes) + (title != null ? title.toString().hashCode() : 0);
    }

    public static class ViewHolder extends BaseViewHolder {
        final TextView title;
        final TextView subtitle;
        final ImageView icon;
        /**
         * Read once from the inflated layout params, before any bind changes them; it is 0 when
         * the params are missing or lack margins.
         */
        final int defaultTopMargin;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            title = view.findViewById(R.id.cell_common_title);
            subtitle = view.findViewById(R.id.cell_common_subtitle);
            icon = view.findViewById(R.id.cell_common_image);
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            defaultTopMargin = params instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
        }
    }
}
