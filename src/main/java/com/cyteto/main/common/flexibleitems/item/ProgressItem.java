/*
 * Load-more spinner row with no data to bind. Equality is by identity, so each instance is a
 * distinct item and two spinners never count as the same row.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

/**
 * Load-more row of the paginated lists: a spinner.
 */
public class ProgressItem extends AbstractFlexibleItem<BaseViewHolder> {

    /**
     * Identity equality: each spinner instance is its own item.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        // The identity hash matches the identity equals above, keeping the equals/hashCode
        // contract.
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_progress_item;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        // A plain BaseViewHolder is enough because no child views are looked up.
        return new BaseViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, BaseViewHolder holder, int position, List<Object> payloads) {
        // nothing to bind
    }
}
