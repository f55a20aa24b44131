/*
 * Matches paths starting "/transaction-history", logs a transaction-history view event, then
 * returns a new gem-history fragment.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.reward.gem_history.GemHistoryFragment;

public class GemHistoryAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/transaction-history"))
            return GemHistoryAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // The event is logged on every launch, before the fragment exists, whether or not the
        // caller ends up showing it.
        Analytics.getInstance().logTransactionHistoryViewed();
        final Fragment fragment = GemHistoryFragment.Companion.newInstance();
        return fragment;
    }
}
