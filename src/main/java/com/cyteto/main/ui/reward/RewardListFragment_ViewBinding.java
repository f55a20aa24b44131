/*
 * Extends the base fragment binding to also bind the invite button: the constructor lets the
 * superclass bind its views first, then stores reward_invite_button as a MaterialButton on the
 * fragment.
 */
package com.cyteto.main.ui.reward;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment_ViewBinding;

public class RewardListFragment_ViewBinding extends OptimityRecyclerFragment_ViewBinding {
    private RewardListFragment target;

    public RewardListFragment_ViewBinding(RewardListFragment target, View source) {
        super(target, source);
        this.target = target;
        target.button = Utils.findRequiredViewAsType(source, R.id.reward_invite_button, "field 'button'", MaterialButton.class);
    }

    @Override
    public void unbind() {
        RewardListFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.button = null;
            // The fragment's own field is cleared before the superclass releases its bindings; a
            // second unbind throws because target is already null.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
