/*
 * A list row with a title, an optional subtitle and a toggle switch, able to sit under a section
 * header. The checked state is not stored in the item; it is read from a CheckableState callback
 * at bind time. On each bind the listener is removed, the switch state is set and the listener is
 * put back, so setting the state does not report a change. The arrow image is always hidden.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;
import android.widget.CompoundButton;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;
import java.util.Objects;

public class SwitchListItem extends AbstractFlexibleItem<SwitchListItemViewHolder> implements ISectionable<SwitchListItemViewHolder, SectionItem> {
    private String title;
    private String subtitle = null;
    private SectionItem header;
    private CheckableState checkable;

    private CompoundButton.OnCheckedChangeListener checkedListener;


    public SwitchListItem(String title, String subtitle, SectionItem header, CompoundButton.OnCheckedChangeListener checkedListener, CheckableState checkable) {
        this.title = title;
        this.subtitle = subtitle;
        this.header = header;
        this.checkedListener = checkedListener;
        this.checkable = checkable;
    }

    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_standard_switch;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;

        if(o == null || SwitchListItem.class != o.getClass())
            return false;

        SwitchListItem that = (SwitchListItem) o;
        // Equality compares title, subtitle, header and listener but not the checked state.
        // hashCode uses only the title, which fits because equal items have equal titles.
        return Objects.equals(title, that.title)
                && Objects.equals(subtitle, that.subtitle)
                && Objects.equals(header, that.header)
                && Objects.equals(checkedListener, that.checkedListener);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, SwitchListItemViewHolder holder, int position, List<Object> payloads) {
        holder.title.setText(title);
        holder.subtitle.setText(subtitle);
        holder.subtitle.setVisibility(subtitle != null && !subtitle.isEmpty() ? View.VISIBLE : View.GONE);

        // Without clearing the listener first, setChecked on a reused switch would call a listener
        // as if the user had toggled it.
        holder.toggleSwitch.setOnCheckedChangeListener(null);
        // With a null checkable, the switch keeps whatever state the reused view had.
        if(checkable != null)
            holder.toggleSwitch.setChecked(checkable.isChecked());

        holder.toggleSwitch.setOnCheckedChangeListener(checkedListener);

        holder.arrowImage.setVisibility(View.GONE);
    }

    @Override
    public SwitchListItemViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new SwitchListItemViewHolder(view, adapter);
    }

    @Override
    public SectionItem getHeader() {
        return header;
    }

    /**
     * Supplies the current checked state; it is queried on every bind.
     */
    public interface CheckableState {
        boolean isChecked();
    }
}
