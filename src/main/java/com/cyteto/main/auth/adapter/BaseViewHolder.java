package com.cyteto.main.auth.adapter;

import android.view.View;

import butterknife.ButterKnife;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Base view holder of the flexible lists: binds the holder's annotated views to the item view.
 */
public class BaseViewHolder extends FlexibleViewHolder {

    public BaseViewHolder(View view, FlexibleAdapter<?> adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);
    }

    public BaseViewHolder(View view, FlexibleAdapter<?> adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
        ButterKnife.bind(this, view);
    }
}
