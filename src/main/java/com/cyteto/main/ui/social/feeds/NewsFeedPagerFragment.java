/*
 * Hosts two tabs, the activity feed and the personal feed, and can open the personal one first. A
 * one-shot Timer logs a ten-second view analytics event for the tab being shown. The timer starts
 * in onCreate, restarts on each page selection and is cancelled in onStop.
 */
package com.cyteto.main.ui.social.feeds;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BasePageProvider;
import com.cyteto.main.common.fragments.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsFeedPagerFragment extends ViewPagerFragment<NewsFeedPagerFragment.NewsFeedPagerAdapter> implements ViewPager.OnPageChangeListener {

    Timer refreshTimer = null;

    public static NewsFeedPagerFragment newInstanceWithPosts(List<Integer> postIds, Boolean selectPersonalFeed) {
        Bundle args = new Bundle();
        // An empty list is not stored, so tab 0 gets null ids and shows no section headers.
        if(postIds != null && !postIds.isEmpty())
            args.putIntegerArrayList("postIds", new ArrayList<>(postIds));
        args.putBoolean("viewPersonal", selectPersonalFeed);
        NewsFeedPagerFragment fragment = new NewsFeedPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.SOCIAL_FEED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.news_feed_title));

        startRefreshTimer();
    }

    /**
     * Tab titles are added in the same order as the fragments returned by getItem: activities
     * first, then the personal feed.
     */
    class NewsFeedPagerAdapter extends BasePageProvider {

        NewsFeedPagerAdapter() {
            titles.add(getString(R.string.news_feed_tab_activities));
            titles.add(getString(R.string.news_feed_myself_title));
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Only the activity tab receives the notification post ids.
                    return NewsFeedFragment.newInstanceForPosts(getArguments() != null ? getArguments().getIntegerArrayList("postIds") : null);
                case 1:
                    return new PersonalNewsFeedFragment();
                default:
                    return null;
            }
        }
    }

    /**
     * Cancels any pending timer first, so at most one ten-second log is scheduled.
     */
    private void startRefreshTimer() {
        if(refreshTimer != null)
            refreshTimer.cancel();
        refreshTimer = new Timer();
        TimerTask timer = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. It builds a new page fragment only to
                // read its screen name; the cast holds for both tabs because
                // PersonalNewsFeedFragment extends NewsFeedFragment.
                Analytics.SCREEN screen = ((NewsFeedFragment)getPagerAdapter().getItem(viewPager.getCurrentItem())).getScreen();
                Analytics.getInstance().logViewItem10Seconds(screen, getFeature());
            }
        };
        // Scheduled once, with no repeat period, so the event fires after 10000 ms on the same
        // page.
        refreshTimer.schedule(timer, 10000);
    }

    private void stopRefreshTimer() {
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void loadData() {
        setPagerAdapter(new NewsFeedPagerAdapter());

        // The "viewPersonal" flag from newInstanceWithPosts selects tab 1.
        if (getArguments() != null && getArguments().getBoolean("viewPersonal")) {
            viewPager.setCurrentItem(1);
            tabLayout.setScrollPosition(1, 0, true);
        } else {
            viewPager.setCurrentItem(0);
            tabLayout.setScrollPosition(0, 0, true);
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        // The listener is added in bindData, and onPageSelected restarts the view timer whenever
        // the tab changes.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        stopRefreshTimer();
        startRefreshTimer();
    }
}
