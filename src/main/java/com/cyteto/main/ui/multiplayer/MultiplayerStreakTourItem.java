/*
 * Supplies a fixed streak tour cell to a flexible adapter list, optionally placed under a section
 * header. It always inflates the same layout and binds nothing per position. Its only state is the
 * header, which the adapter sets and reads through the sectionable methods and which alone decides
 * equality.
 */
package com.cyteto.main.ui.multiplayer;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

class MultiplayerStreakTourItem extends AbstractFlexibleItem<MultiplayerStreakTourItem.ViewHolder> implements ISectionable<MultiplayerStreakTourItem.ViewHolder, SectionItem>, Serializable {
    private SectionItem header;

    @Override
    public void setHeader(SectionItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_multiplayer_streak_tour;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // The exact-class test means a subclass instance never equals this item, even with the
        // same header. Two items with null headers compare equal.
        if (o == null || o.getClass() != MultiplayerStreakTourItem.class) {
            return false;
        }

        MultiplayerStreakTourItem that = (MultiplayerStreakTourItem) o;

        return Objects.equals(this.header, that.header);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {

    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.cell_common_action)
        Button startButton;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            // The holder itself receives start-button clicks, so they go through the base holder's
            // click handling.
            startButton.setOnClickListener(this);
        }
    }

    @Override
    public SectionItem getHeader() {
        return header;
    }
}
