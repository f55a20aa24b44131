/*
 * Matches exactly /rewards or /rewards/, opens the rewards screen as a fragment, and reports the
 * rewards tab menu resource as its priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.reward.RewardsFragment;

/**
 * Opens the rewards screen (the same tab as /carrot-rewards).
 */
public class RewardsAppLink extends AppLink {

    public static Class<? extends AppLink> matchRewardsPath(String path) {
        // Exact equality, so /rewards/42 and /rewards-history never select this class.
        if (path.equals("/rewards") || path.equals("/rewards/"))
            return RewardsAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return RewardsFragment.Companion.create();
    }

    @Override
    public int getPriority() {
        // The priority value is the rewards tab's menu resource id.
        return R.menu.tab_rewards;
    }
}
