/*
 * Adapter row that hands one FieldModel to a FieldView and leaves all drawing to
 * FieldView.setField. Two rows are equal when their FieldModel objects are equal, so row identity
 * follows FieldModel.equals and its hashCode.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.model.generic.FieldModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;
import java.util.Objects;

/**
 * List row showing one server-defined field in a FieldView.
 */
public class FieldViewListItem extends AbstractFlexibleItem<FieldViewListItem.ViewHolder> {

    /**
     * May be null. Equals and hashCode handle that case, and rows with null fields are equal to
     * each other with hash 0.
     */
    private final FieldModel field;

    public FieldViewListItem(FieldModel field) {
        this.field = field;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(field, ((FieldViewListItem) o).field);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(field);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_field_view;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Rebinds the whole field on every bind and ignores payloads.
        holder.field.setField(field);
    }

    public static class ViewHolder extends BaseViewHolder {
        final FieldView field;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Looks up the FieldView by id inside cell_field_view, the layout that getLayoutRes
            // returns.
            field = view.findViewById(R.id.cell_field);
        }
    }
}
