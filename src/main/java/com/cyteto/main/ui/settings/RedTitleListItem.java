/*
 * A standard list row whose title is drawn in the red primary color. The color is applied once,
 * when the view holder is created, so the row gets its own view type and its holders are never
 * shared with plain rows.
 */
package com.cyteto.main.ui.settings;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class RedTitleListItem extends StandardListItem {

    /**
     * Generated once when the class loads, so every instance reports the same type, and that type
     * does not clash with ids from resources.
     */
    static int defaultViewId = View.generateViewId();

    public RedTitleListItem(String key, String title, SectionItem header, View.OnClickListener callback, boolean chevron) {
        super(key, title, header, callback, chevron);
    }

    @Override
    public int getItemViewType() {
        return defaultViewId;
    }

    @Override
    public StandardListItemViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        StandardListItemViewHolder vh = super.createViewHolder(view, adapter);
        // Only the title color is changed; everything else comes from the standard holder.
        vh.title.setTextColor(ContextCompat.getColor(view.getContext(), R.color.mo_red_primary));
        return vh;
    }
}
