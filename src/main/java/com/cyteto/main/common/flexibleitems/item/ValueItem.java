/*
 * A base for items that wrap one value and can sit under a SectionItem header. Subclasses set the
 * protected value and supply the layout and holder. The empty bindViewHolder means subclasses bind
 * only what they need.
 */
package com.cyteto.main.common.flexibleitems.item;

import com.cyteto.main.common.flexibleitems.headers.SectionItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.io.Serializable;
import java.util.List;

/**
 * Item holding a value; equality and hash code follow the value.
 *
 * @param <T> ViewHolder implementation
 * @param <D> value type
 */
public abstract class ValueItem<T extends eu.davidea.viewholders.FlexibleViewHolder, D> extends AbstractFlexibleItem<T> implements ISectionable<T, SectionItem>, Serializable {

    protected D value;
    private SectionItem header;

    public ValueItem() {
    }

    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, T holder, int position, List<Object> payloads) {
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Returning spanCount gives the item every column, for example 3 of 3 in a three-column
        // grid.
        return spanCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so items of different subclasses that hold equal
        // values are still not equal.
        if (o == null || getClass() != o.getClass()) return false;

        ValueItem<?, ?> item = (ValueItem<?, ?>) o;

        // Two items with null values are equal, and a null value hashes to 0 to match.
        if (value != null) {
            return value.equals(item.value);
        }
        return item.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    public D getValue() {
        return this.value;
    }

    /**
     * The value under the name list screens read it by.
     */
    public D getData() {
        return this.value;
    }

    @Override
    public SectionItem getHeader() {
        return this.header;
    }
}
