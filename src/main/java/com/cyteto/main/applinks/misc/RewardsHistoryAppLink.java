/*
 * Matches paths starting with /rewards-history and launches with a new RewardHistoryFragment.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.reward.RewardHistoryFragment;

/**
 * Opens the reward order history.
 */
public class RewardsHistoryAppLink extends AppLink {

    public static Class<? extends AppLink> matchRewardsHistoryPath(String path) {
        // Any suffix is accepted, such as /rewards-history/old, and RewardsAppLink's exact match
        // never takes these paths.
        if (path.startsWith("/rewards-history"))
            return RewardsHistoryAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return RewardHistoryFragment.newInstance();
    }
}
