/*
 * A list row for one plugin. Binding copies the plugin's logo URL, name, description and selected
 * flag into the holder's views. The item also keeps the section header that the adapter assigns to
 * it. equals and hashCode both go by plugin id, so the adapter treats two items built from the
 * same plugin as the same row when its list is updated.
 */
package com.cyteto.main.ui.integrations;

import android.view.View;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.plugin.PluginModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

/**
 * One tracker in the integrations list: its logo, name and description, and whether it is
 * connected. Items are equal when they show the same plugin.
 */
public class IntegrationsListItem extends AbstractFlexibleItem<IntegrationsListItem.ViewHolder> implements ISectionable<IntegrationsListItem.ViewHolder, SectionItem> {
    private final PluginModel plugin;
    /**
     * Set and read by FlexibleAdapter when rows are grouped under section headers; null until the
     * adapter assigns one.
     */
    private SectionItem header;

    public IntegrationsListItem(PluginModel plugin) {
        this.plugin = plugin;
    }

    public PluginModel getPlugin() {
        return plugin;
    }

    @Override
    public SectionItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_integrations;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.logoView.setImageURI(plugin.getLogoURL());
        holder.nameView.setText(plugin.getPluginName());
        holder.descriptionView.setText(plugin.getPluginDescription());
        // A null description hides the text view with GONE, so the row reserves no space for it;
        // any non-null text, even an empty one, leaves the view visible.
        holder.descriptionView.setVisibility(plugin.getPluginDescription() == null ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the check's space, so the rest of the row does not
        // shift when the selection changes.
        holder.checkView.setVisibility(plugin.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IntegrationsListItem)) return false;
        return plugin.getPluginID() == ((IntegrationsListItem) o).plugin.getPluginID();
    }

    @Override
    public int hashCode() {
        // Hashes the same long id that equals compares, so equal items always land in the same
        // hash bucket.
        return Long.valueOf(plugin.getPluginID()).hashCode();
    }

    static class ViewHolder extends BaseViewHolder {
        final MODraweeView logoView;
        final TextView nameView;
        final TextView descriptionView;
        final View checkView;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            logoView = view.findViewById(R.id.cell_integrations_logo);
            nameView = view.findViewById(R.id.cell_integrations_name);
            descriptionView = view.findViewById(R.id.cell_integrations_description);
            checkView = view.findViewById(R.id.cell_integrations_check);
        }
    }
}
