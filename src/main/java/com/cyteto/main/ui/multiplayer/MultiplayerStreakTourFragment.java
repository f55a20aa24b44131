/*
 * Runs a three-page streaks tour in a view pager with previous, next and start buttons, then
 * records that the tour is done. loadData supplies the page provider. bindData attaches this
 * fragment as the page listener and sets the button state for the first page. onPageSelected then
 * keeps the buttons in step as the user moves between pages. Start clears the tour preference,
 * reports RESULT_OK and finishes the activity.
 */
package com.cyteto.main.ui.multiplayer;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BasePageProvider;
import com.cyteto.main.common.fragments.EmptyFragment;
import com.cyteto.main.common.fragments.ViewPagerFragment;
import com.cyteto.main.store.UserStore;

public class MultiplayerStreakTourFragment extends ViewPagerFragment<MultiplayerStreakTourFragment.TourPagerAdapter> implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fragment_view_pager_next)
    Button nextButton;

    @BindView(R.id.fragment_view_pager_previous)
    Button previousButton;

    @BindView(R.id.fragment_view_pager_start)
    Button startButton;

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.STREAKS;
    }

    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        com.github.programmerr47.navigation.b builder = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_tour_pager);
        builder.s();
        builder.t(R.layout.toolbar_overlay);
        return builder;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.TOUR;
    }

    @Override
    public void loadData() {
        setDataModel(new TourPagerAdapter());
    }

    @Override
    public void bindData() {
        super.bindData();
        viewPager.addOnPageChangeListener(this);
        // These match what onPageSelected sets for position 0: previous disabled, next visible and
        // start hidden.
        previousButton.setEnabled(false);
        startButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.fragment_view_pager_previous)
    public void onPreviousClicked() {
        int curr = viewPager.getCurrentItem();
        // The guard makes a press on the first page do nothing instead of asking for page -1.
        if (curr > 0) {
            viewPager.setCurrentItem(curr - 1);
        }
    }

    @OnClick(R.id.fragment_view_pager_next)
    public void onNextButtonClicked() {
        int curr = viewPager.getCurrentItem();
        // With three pages the last index is 2, so next moves 0 to 1 to 2 and stops there.
        if (curr < pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(curr + 1);
        }
    }


    @OnClick(R.id.fragment_view_pager_start)
    public void onStartClicked() {
        // Storing false in the user preferences marks the tour as done, and RESULT_OK then tells
        // the caller it completed.
        UserStore.getInstance().getUserPreferences().setShowStreakTour(false);
        this.getActivity().setResult(Activity.RESULT_OK);
        this.getActivity().finish();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        previousButton.setEnabled(position != 0);

        // Example: with three pages, selecting index 2 swaps next for start, and moving back to 1
        // restores next and hides start.
        if (position == pagerAdapter.getCount() - 1) {
            nextButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies three pages, each an empty fragment showing one static tour layout. The three blank
     * titles give one entry per page.
     */
    class TourPagerAdapter extends BasePageProvider {
        TourPagerAdapter() {
            titles.add("");
            titles.add("");
            titles.add("");
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return EmptyFragment.newInstance(R.layout.tour_streaks_1);
                case 1:

                    return EmptyFragment.newInstance(R.layout.tour_streaks_2);
                // Any position from 2 upward falls to the third layout.
                default:
                    return EmptyFragment.newInstance(R.layout.tour_streaks_3);
            }
        }
    }
}
