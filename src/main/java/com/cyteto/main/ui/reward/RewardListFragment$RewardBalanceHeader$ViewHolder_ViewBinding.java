/*
 * Binds and releases the balance header view holder's one view field with ButterKnife: the
 * constructor looks up reward_balance_amount in source as a GemTextView and stores it on the
 * holder, and unbind clears both the holder's field and this object's target.
 */
package com.cyteto.main.ui.reward;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.GemTextView;

public class RewardListFragment$RewardBalanceHeader$ViewHolder_ViewBinding implements Unbinder {
    private RewardListFragment.RewardBalanceHeader.ViewHolder target;

    public RewardListFragment$RewardBalanceHeader$ViewHolder_ViewBinding(RewardListFragment.RewardBalanceHeader.ViewHolder target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType fails with the quoted field description if the view
        // is missing or has another type.
        target.balanceLabel = Utils.findRequiredViewAsType(source, R.id.reward_balance_amount, "field 'balanceLabel'", GemTextView.class);
    }

    @Override
    public void unbind() {
        RewardListFragment.RewardBalanceHeader.ViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.balanceLabel = null;
            return;
        }
        // A second unbind reaches this throw because the first one already set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
