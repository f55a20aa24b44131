/*
 * Shows two MySubscriptionsFragment tabs inside the ViewPagerFragment base: activities at position
 * 0 and mini courses at position 1. The showPathways argument from newInstance only picks the
 * starting tab. createPageProvider installs GoalTabsAdapter, which supplies both the tab titles
 * and the pages.
 */
package com.cyteto.main.ui.goalmanager;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.ViewPagerFragment;
import com.cyteto.main.common.fragments.BasePageProvider;

public class GoalTabsFragment extends ViewPagerFragment<GoalTabsFragment.GoalTabsAdapter> {

    public static GoalTabsFragment newInstance(boolean showPathways) {
        Bundle b = new Bundle();
        b.putBoolean("showPathways", showPathways);
        GoalTabsFragment fragment = new GoalTabsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.GOAL_MANAGEMENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.goals_customize_pagetitle));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On restore the saved selection is kept. Only a fresh view applies the argument, setting
        // selectedPosition to 1, the mini-course tab.
        if(savedInstanceState != null) return;

        if(getArguments() != null && getArguments().getBoolean("showPathways"))
            selectedPosition = 1;
    }

    @Override
    public void createPageProvider() {
        setPageProvider(new GoalTabsAdapter());
    }

    class GoalTabsAdapter extends BasePageProvider {

        GoalTabsAdapter() {
            // The order of the titles must match the positions in getItem: 0 gets the false flag
            // and 1 gets the true flag.
            titles.add(getResources().getString(R.string.common_unit_activities_raw));
            titles.add(getString(R.string.home_mini_courses));
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return MySubscriptionsFragment.newInstance(false);
                case 1: return MySubscriptionsFragment.newInstance(true);
            }

            // Any position other than 0 or 1 yields null.
            return null;
        }
    }
}
