/*
 * Shows one competition season either as tabbed pages or, when the user has not joined or is no
 * longer active, with CompetitionInfoFragment laid over it. loadData shows a loader and fetches
 * the season. onSeasonFetched wraps the season in CompetitionPagerAdapter, whose title list sets
 * the tabs, and stores it as the data model. bindData logs the first view, then either hides its
 * own view and adds the info fragment, or sets the title. A record-update event subscribed in
 * onCreate refreshes the season and rebinds once the state leaves READY or UPCOMING.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.programmerr47.navigation.c;
import com.github.programmerr47.navigation.i.b;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.BasePageProvider;
import com.cyteto.main.common.fragments.ViewPagerFragment;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.UpdateUserRecordResponse;
import com.cyteto.main.network.response.multiplayer.FetchSeasonResponse;
import com.cyteto.main.ui.leaderboard.leaderboardscores.LeaderboardScoresFragment;
import com.cyteto.main.ui.social.feeds.NewsFeedFragment;

import java.io.Serializable;

public class CompetitionPagerFragment extends ViewPagerFragment<CompetitionPagerFragment.CompetitionPagerAdapter> {
    /**
     * The state is read before and after setRecord, so a move from READY or UPCOMING to any other
     * state can be detected. Only that move shows the hidden content again and rebinds it, while
     * every update stores the new record.
     */
    private void onRecordUpdated(UpdateUserRecordResponse uurr) {
        if (null == getDataModel()) {
            return;
        }

        SeasonModel.SeasonState oldState = getDataModel().getSeason().getState();
        getDataModel().getSeason().setRecord(uurr.getRecord());
        SeasonModel.SeasonState state = getDataModel().getSeason().getState();
        if ((oldState == SeasonModel.SeasonState.READY || oldState == SeasonModel.SeasonState.UPCOMING) && state != SeasonModel.SeasonState.READY &&
                state != SeasonModel.SeasonState.UPCOMING) {
            this.getContentView().setVisibility(View.VISIBLE);
            this.setTitle2(getDataModel().getSeason().getCompetition().getTitle().getString(getContext()));
            bindData();
        }
    }

    private void onSeasonFetched(FetchSeasonResponse response, ErrorResponse error) {
        // Replies that arrive after the fragment is detached or hidden are dropped. An error
        // object of null gives showError a null message.
        if (isAdded() && isVisible()) {
            dismissProgressDelayed();
            if (null != response && null != response.getSeason()) {
                setDataModel(new CompetitionPagerAdapter(response.getSeason()));
            } else {
                showError(null != error ? error.getLocalizedMessage() : null);
            }
        }
    }

    /**
     * Serializable because newInstance puts it into the arguments bundle. Tabs are the challenge
     * list, then the leaderboard when it exists and is not hidden, then the public feed when it
     * has an id. getItem mirrors that order.
     */
    static class CompetitionPagerAdapter extends BasePageProvider implements Serializable {
        CompetitionPagerAdapter(SeasonModel season) {
            // Uses the application context for strings, so it can be built without a fragment, as
            // in the static newInstance.
            Context context = Application.getInstance().getBaseContext();
            this.season = season;
            this.titles.add(context.getString(R.string.competition_challenge_tab));
            if (null != this.season.getLeaderboard() && !this.season.getLeaderboard().isHidden()) {
                this.titles.add(context.getString(R.string.competition_leaderboard_tab));
            }

            if (null != this.season.getPublicFeedId()) {
                this.titles.add(context.getString(R.string.news_feed_title));
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return CompetitionActivityListFragment.newInstance(season);
                case 1:
                    // Position 1 is the leaderboard when that tab exists, otherwise the feed. For
                    // example, a hidden leaderboard with a feed gives the titles challenge and
                    // feed, and position 1 returns the feed.
                    if (null != season.getLeaderboard() && !season.getLeaderboard().isHidden()) {
                        return LeaderboardScoresFragment.newInstance(season.getLeaderboard());
                    } else {
                        return NewsFeedFragment.newInstanceForFeed(season.getPublicFeedId(), null);
                    }
                case 2:
                    return NewsFeedFragment.newInstanceForFeed(season.getPublicFeedId(), null);
                // Positions past the last possible tab return null.
                default:
                    return null;
            }
        }

        SeasonModel season;
        public SeasonModel getSeason() {
            return season;
        }
    }

    private void showAboutRewards() {
        // Adds the info screen on request, whatever the season's state.
        addFragment(CompetitionInfoFragment.newInstance(this.getDataModel().getSeason()));
    }

    @Override
    protected c createConfig() {
        // Before the season is loaded there is no model to read, so the plain configuration is
        // used.
        if (null == getDataModel()) {
            return super.createConfig();
        }
        SeasonModel season = getDataModel().getSeason();
        // This condition holds exactly when the adapter has more than one title, so the
        // about-rewards menu only appears with a second tab.
        if ((null != season.getLeaderboard() && !season.getLeaderboard().isHidden()) || null != season.getPublicFeedId()) {
            c config = super.createConfig();
            b.a builder = new b.a();
            builder.a(R.id.about_rewards, () -> this.showAboutRewards());
            return config.m(R.menu.fragment_rewards, builder);
        } else {
            return super.createConfig();
        }
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.COMPETITION;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Record updates come in as events rather than through a callback from this fragment, so a
        // join made on the info screen reaches this pager.
        subscribeEvent(UpdateUserRecordResponse.class, (response) -> onRecordUpdated(response));
    }

    @Override
    public void loadData() {
        showLoading2();
        ApiClient.Companion.getInstance().fetchSeason(getDataModelId(), (response, error) -> onSeasonFetched(response, error));
    }

    @Override
    public void bindData() {
        super.bindData();
        // The view is logged once per fragment; markViewLogged stops later rebinds from logging
        // again.
        if (!isViewLogged()) {
            Analytics.getInstance().logCompetitionViewed(this.getDataModel().getSeason());
            Analytics.getInstance().trackScreen(getMainActivity(), Analytics.FEATURE.COMPETITION, Analytics.SCREEN.DETAIL_VIEW);
            markViewLogged();
        }

        SeasonModel.SeasonState state = getDataModel().getSeason().getState();

        // Not yet joined or no longer active: show the competition info screen instead of the tabs
        if (state == SeasonModel.SeasonState.READY || state == SeasonModel.SeasonState.UPCOMING ||
                (null != getDataModel().getSeason().getUserRecord() && !getDataModel().getSeason().getUserRecord().isActive())) {
            // With no fragmentContainer in the activity nothing is added and the content stays
            // visible.
            if (getActivity().findViewById(R.id.fragmentContainer) != null) {
                this.getContentView().setVisibility(View.GONE);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The same fade pair is used for entering, exiting and the matching back-stack
                // pops.
                ft.setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out, R.anim.anim_fade_in, R.anim.anim_fade_out);
                ft.add(R.id.fragmentContainer, CompetitionInfoFragment.newInstance(getDataModel().getSeason()), null);
                ft.commit();
            }
        } else {
          this.setTitle2(getDataModel().getSeason().getCompetition().getTitle().getString(getContext()));
        }
    }

    static CompetitionPagerFragment newInstance(SeasonModel season) {
        Bundle bundle = new Bundle();
        bundle.putString("DataModelIdKey", season.getIdOrTag());
        // The adapter, not the bare season, is stored as the data model, which is why
        // getDataModel() returns a CompetitionPagerAdapter.
        bundle.putSerializable("dataModel", new CompetitionPagerAdapter(season));
        CompetitionPagerFragment fragment = new CompetitionPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The screen's own view, hidden while the competition info screen is shown over it.
     */
    private View getContentView() {
        return getView();
    }
}
