/*
 * Deep link for paths starting with "/categories" that opens the goal tabs, optionally filtered to
 * active goals, and uses the my-goals tab menu resource as its priority.
 */
package com.cyteto.main.applinks.user;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.goalmanager.GoalTabsFragment;

public class MySubscriptions extends AppLink {
    private boolean showOnlyActive;

    /**
     * Factory for code that needs the filter. Instances made any other way keep showOnlyActive
     * false.
     */
    public static MySubscriptions withFilter(boolean filterToActiveMode) {
        MySubscriptions myGoals = new MySubscriptions();
        myGoals.showOnlyActive = filterToActiveMode;
        return myGoals;
    }

    public static Class<? extends AppLink> classForPath(String path) {
        return path.startsWith("/categories") ? MySubscriptions.class : null;
    }

    @Override
    public Object launch(Activity context) {
        // The flag is passed to GoalTabsFragment unchanged.
        return GoalTabsFragment.newInstance(showOnlyActive);
    }

    @Override
    public int getPriority() {
        return R.menu.tab_my_goals;
    }
}
