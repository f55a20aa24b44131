/*
 * Matches paths starting "/carrot-rewards" and returns a new rewards fragment, reporting the
 * rewards tab's menu resource id as priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.reward.RewardsFragment;

public class CarrotRewardsAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/carrot-rewards"))
            return CarrotRewardsAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // A new fragment is created on every launch, and nothing from the link is passed in.
        return RewardsFragment.Companion.create();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_rewards;
    }
}
