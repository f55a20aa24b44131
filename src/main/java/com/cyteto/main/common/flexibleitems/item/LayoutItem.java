/*
 * A list row that shows a fixed layout resource and binds no data. The adapter inflates the layout
 * given by getLayoutRes and wraps it in a BaseViewHolder cast to VH, and bindViewHolder leaves the
 * view as inflated. Two instances with the same layout still count as separate rows.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;

import com.cyteto.main.auth.adapter.BaseViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.io.Serializable;
import java.util.List;

public class LayoutItem<VH extends eu.davidea.viewholders.FlexibleViewHolder> extends AbstractFlexibleItem<VH> implements Serializable {

    int layoutRes;

    public LayoutItem(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public VH createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        // The cast is unchecked, so VH must be a type that a BaseViewHolder can be assigned to.
        return (VH) new BaseViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) { // identity equality: every layout item is distinct
        return this == o;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads) {
        // do nothing
    }

}
