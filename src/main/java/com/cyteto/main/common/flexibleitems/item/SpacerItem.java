/*
 * A blank square gap row: it inflates the spacer layout through LayoutItem and, on each bind,
 * sizes the root Space from a dimension resource in both directions.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.ViewGroup;
import android.widget.Space;

import com.myhealthsphere.challenger.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class SpacerItem extends LayoutItem {

    int size;

    public SpacerItem(int size) {
        super(R.layout.spacer);

        this.size = size;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, eu.davidea.viewholders.FlexibleViewHolder holder, int position, List payloads) {
        super.bindViewHolder(adapter, holder, position, payloads);

        Space space = (Space) holder.itemView;

        ViewGroup.LayoutParams params = space.getLayoutParams();
        // size is a dimension resource id, not pixels; getDimensionPixelOffset converts it for the
        // screen density, truncating, and the same value sets width and height.
        params.height = space.getContext().getResources().getDimensionPixelOffset(size);
        params.width = space.getContext().getResources().getDimensionPixelOffset(size);

        space.setLayoutParams(params);
    }
}
