/*
 * Standard row holder plus a toggle switch, bound through @BindView like the inherited fields.
 */
package com.cyteto.main.common.flexibleitems.item;

import android.view.View;
import android.widget.Switch;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Standard row holder with a switch.
 */
public class SwitchListItemViewHolder extends StandardListItemViewHolder {

    @BindView(R.id.cell_common_switch)
    public Switch toggleSwitch;

    public SwitchListItemViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }
}
