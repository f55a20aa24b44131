/*
 * Shows the reasons a feed post can be reported and sends the chosen one for the post passed in
 * the launch intent. The list comes from the report reasons that NewsFeedFragment caches in
 * FeedStore, so that fetch has to run before this screen opens. A tapped row carries its
 * FeedReportModel as its tag, which handleItemClick passes to submitReport. On success the updated
 * post goes back to the calling fragment as the activity result, and the activity finishes.
 */
package com.cyteto.main.ui.social.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItemBuilder;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.model.social.FeedItemModel;
import com.cyteto.main.model.social.FeedReportModel;
import com.cyteto.main.model.social.UserReportModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.news.AddReportResponse;
import com.cyteto.main.store.FeedStore;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener;
import eu.davidea.flexibleadapter.items.IFlexible;

public class FeedReportFragment extends OptimityRecyclerFragment implements OnItemClickListener {

    private FeedItemModel feedItem;

    /**
     * Stores the post under "FeedData", the key onCreate reads back, and opens this fragment
     * inside NavigationActivity so that a result can be returned through startActivityForResult.
     */
    public static Intent createIntent(Context context, FeedItemModel feedItem) {
        Bundle args = new Bundle();
        args.putSerializable("FeedData", feedItem);
        return NavigationActivity.createIntentWithArgs(context, FeedReportFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast and the getArguments call assume the fragment was launched through
        // createIntent; other launches have no "FeedData" entry.
        this.feedItem = (FeedItemModel) getArguments().getSerializable("FeedData");

        setTitle2(getString(R.string.news_feed_report_button));
        // With refresh and paging turned off, the list is built by a single loadPage call from the
        // cached reasons.
        setRefreshEnabled(false);
        setPaginated(false);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.SOCIAL_FEED;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.REPORT;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        IFlexible item = getAdapter().getItem(position);
        if (item instanceof StandardListItem) {
            StandardListItem standardListItem = (StandardListItem) item;
            if (standardListItem.getTag() instanceof FeedReportModel) {
                submitReport((FeedReportModel) standardListItem.getTag());
            }
        }
        // Returning false leaves the click unconsumed even when a report is sent.
        return false;
    }

    @Override
    public void loadPage(int pageNumber, int pageSize) {
        // Reads the reasons stored by NewsFeedFragment.handleNewsFetched; if that fetch has not
        // run, or returned no reasons, this screen shows nothing.
        List<FeedReportModel> reports = FeedStore.getInstance().getReports();

        List<StandardListItem> items = new ArrayList<>();
        for (FeedReportModel report : reports) {
            StandardListItemBuilder builder = new StandardListItemBuilder();
            builder.withId(report.getId());
            builder.withTitle(report.getLabel());
            // The model is kept as the tag so handleItemClick can tell report rows from other
            // items and recover the reason without a lookup.
            builder.withTag(report);
            items.add(builder.build());
        }
        showItems(items);
    }

    private void submitReport(FeedReportModel feedReportModel) {
        // The reason with id -100 is entered by the user as free text
        if (feedReportModel.getId() == -100) {
            // A free-text reason opens an input screen for the same post instead of calling the
            // API from here.
            addFragment(ReportReasonEditTextFragment.newInstance(feedItem));
        } else {
            showProgress(getString(R.string.report_adding_report));
            ApiClient.Companion.getSocialService().reportFeedItem(feedItem.getId(), feedReportModel, null, this::handleReportAdded);
        }
    }

    private void handleReportAdded(AddReportResponse response, ErrorResponse errorResponse) {
        // The callback can arrive after the fragment has left its activity, and getActivity() and
        // getView() below need it attached.
        if (!isAdded())
            return;

        dismissProgressDelayed();
        if (response != null) {
            //update feedItem report
            feedItem.setFeedActionReport(new UserReportModel());
            //return the result
            Intent intent = new Intent();
            // The "feed" key and RESULT_OK are what NewsFeedFragment.onActivityResult checks for
            // request code 226.
            intent.putExtra("feed", feedItem);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        if (errorResponse != null) {
            // On failure the screen stays open, so the user can pick a reason again.
            SnackbarHelper.showSnackbarResId(getView(), R.string.report_add_failure, -1);
        }
    }
}
