/*
 * Binds and releases the claims header view holder's single TextView with ButterKnife: the
 * constructor stores the reward_claims_amount view on the holder, and unbind nulls that field and
 * drops the target.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class RewardListFragment$RewardClaimsHeader$ViewHolder_ViewBinding implements Unbinder {
    private RewardListFragment.RewardClaimsHeader.ViewHolder target;

    public RewardListFragment$RewardClaimsHeader$ViewHolder_ViewBinding(RewardListFragment.RewardClaimsHeader.ViewHolder target, View source) {
        this.target = target;
        target.claimsView = Utils.findRequiredViewAsType(source, R.id.reward_claims_amount, "field 'claimsView'", TextView.class);
    }

    @Override
    public void unbind() {
        RewardListFragment.RewardClaimsHeader.ViewHolder target = this.target;
        // The holder's field is cleared only on the first call; any later call throws because
        // target is already null.
        if (target != null) {
            this.target = null;
            target.claimsView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
