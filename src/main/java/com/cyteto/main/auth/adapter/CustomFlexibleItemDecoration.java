/*
 * Extends FlexibleItemDecoration and overrides its builder methods to call the parent and return
 * this, typed as the subclass. Because the return types are covariant, a chain such as new
 * CustomFlexibleItemDecoration(ctx).withDivider(r).withOffset(8) stays typed as this class without
 * casts. No state is added here, and each setting lives in the parent.
 */
package com.cyteto.main.auth.adapter;

import android.content.Context;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

/**
 * Item decoration of the flexible lists: FlexibleItemDecoration whose builder calls keep this type.
 */
public class CustomFlexibleItemDecoration extends FlexibleItemDecoration {

    /**
     * Only a context is needed; the chained calls supply every other setting.
     */
    public CustomFlexibleItemDecoration(Context context) {
        super(context);
    }

    @Override
    public CustomFlexibleItemDecoration withDivider(int resId, Integer... viewTypes) {
        // The parent's return value is discarded, and returning this keeps the subclass type for
        // the next call in the chain.
        super.withDivider(resId, viewTypes);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withDrawDividerOnLastItem(boolean drawOnLastItem) {
        super.withDrawDividerOnLastItem(drawOnLastItem);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withDrawOver(boolean drawOver) {
        super.withDrawOver(drawOver);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withSectionGapOffset(int sectionOffset) {
        super.withSectionGapOffset(sectionOffset);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withEdge(boolean withEdge) {
        super.withEdge(withEdge);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withTopEdge(boolean withTopEdge) {
        super.withTopEdge(withTopEdge);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withBottomEdge(boolean withBottomEdge) {
        super.withBottomEdge(withBottomEdge);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration withOffset(int offset) {
        super.withOffset(offset);
        return this;
    }

    /**
     * Both overloads of addItemViewType are overridden, so the chain keeps its type whichever
     * overload is called.
     */
    @Override
    public CustomFlexibleItemDecoration addItemViewType(int viewType, int offset) {
        super.addItemViewType(viewType, offset);
        return this;
    }

    @Override
    public CustomFlexibleItemDecoration addItemViewType(int viewType, int left, int top, int right, int bottom) {
        super.addItemViewType(viewType, left, top, right, bottom);
        return this;
    }
}
