/*
 * Loads a feed page by page from the social service and shows each post as a CommunityListItem,
 * with likes and a report option. handleNewsFetched also saves the report reasons and reaction
 * types in FeedStore, which FeedReportFragment and onLikeClicked read later. nextDate is the
 * paging cursor: null means the first page, which clears the list and sends any notification post
 * ids. A like changes the model at once, and the AddReactionResponse and RemoveReactionResponse
 * events undo that change when the server says it failed. A report goes through FeedReportFragment
 * under request code 226, and the returned post replaces the matching item.
 */
package com.cyteto.main.ui.social.feeds;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionInflater;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.fragments.AlertDialogFragment2;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.fragments.SharedImageFragment;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.social.FeedItemModel;
import com.cyteto.main.model.social.UserReactionModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.news.AddReactionResponse;
import com.cyteto.main.network.response.news.FetchNewsActivitiesResponse;
import com.cyteto.main.network.response.news.RemoveReactionResponse;
import com.cyteto.main.store.FeedStore;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * Feed list with section headers for posts opened from notifications. Reaction counts change in
 * the local models when a like is toggled, and change back when the server refuses it.
 */
public class NewsFeedFragment extends OptimityRecyclerFragment<CommunityListItem> implements CommunityListItem.CommunityActionListener {

    /**
     * Feed name sent to the server; it defaults to "company", and PersonalNewsFeedFragment sets it
     * to "me".
     */
    protected String feedId;
    /**
     * Ids of posts opened from a notification; when this is non-null, fetched items get section
     * headers, and onRefresh clears it.
     */
    protected ArrayList<Integer> postIds;

    SectionItem sectionNotificationsHeader, recentActivityHeader;
    /**
     * Paging cursor returned by the server; null marks the next load as the first page.
     */
    protected String nextDate;

    /**
     * Undoes the count change and reaction that onLikeClicked made for a like that failed: the
     * count goes down by one and the reaction is cleared.
     */
    private void handleAddReaction(AddReactionResponse response) {
        if (!response.isSuccess()) {
            if(response.getActivityID() >= 0) {
                updateReactionCount(response.getActivityID(), null, -1);
            }
        }
    }

    private void handleNewsFetched(FetchNewsActivitiesResponse response, ErrorResponse error) {
        // Drops the response only when the fragment is neither resumed nor visible.
        if (!isResumed() && !isVisible())
            return;

        boolean isAllResultsShown = false;

        if (response != null) {
            // These cached lists feed FeedReportFragment's rows and the reaction that
            // onLikeClicked sends.
            FeedStore.getInstance().setReports(response.getReasons());
            FeedStore.getInstance().setReactions(response.getReactions());
            List<CommunityListItem> items = new ArrayList<>();
            if (response.getPosts() != null && response.getPosts().size() > 0) {
                for (FeedItemModel feed : response.getPosts()) {
                    final CommunityListItem feedItem = new CommunityListItem(feed.getId(), feed, this);
                    // Posts requested by id go first, under the notifications header, and get a
                    // header only when this load asked for postIds.
                    feedItem.setHeader(postIds != null ? sectionNotificationsHeader : null);
                    items.add(feedItem);
                }
            }

            if (response.getItems() != null) {
                for (FeedItemModel feed : response.getItems()) {
                    final CommunityListItem feedItem = new CommunityListItem(feed.getId(), feed, this);
                    feedItem.setHeader(postIds != null ? recentActivityHeader : null);
                    // Only regular items get the analytics feature and screen that onLikeClicked
                    // logs; the notification posts above do not.
                    feedItem.setFeature(getAnalyticsFeature());
                    feedItem.setScreen(getScreen());
                    items.add(feedItem);
                }
            }

            nextDate = response.getNextDate();
            // The personal subclass gets its own empty-state text through the instanceof check.
            showEmptyState(getString(R.string.news_feed_empty_title), getString((this instanceof PersonalNewsFeedFragment) ? R.string.news_feed_myself_empty : R.string.news_feed_empty), R.drawable.ic_action_site);
            showEmptyAction(getString(R.string.access_refresh), this::onRetryClicked);
            // A page shorter than the server's limit is taken as the last one: with a limit of 20,
            // 12 items end paging and 20 items allow another load. A null item list also ends
            // paging.
            isAllResultsShown = response.getItems() == null || response.getItems().size() < response.getSummary().limit;
            updateItems(items, isAllResultsShown);
        } else {
            showError(null, error.getLocalizedMessage(), 0);
        }
    }

    /**
     * Undoes a failed unlike by raising the count by one again and restoring a reaction model, so
     * the like shows once more.
     */
    private void handleRemoveReaction(RemoveReactionResponse response) {
        if (!response.isSuccess()) {
            if(response.getActivityID() >= 0) {
                updateReactionCount(response.getActivityID(), new UserReactionModel(), 1);
            }
        }
    }

    @Override
    protected c createConfig() {
        b builder = (b)super.createConfig();
        builder.q();
        return builder;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.FEED_GLOBAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reaction requests report back through these events instead of direct callbacks, so any
        // rollback runs here.
        subscribeEvent(AddReactionResponse.class, this::handleAddReaction);
        subscribeEvent(RemoveReactionResponse.class, this::handleRemoveReaction);
        SectionItemBuilder sectionBuilder = new SectionItemBuilder();
        sectionBuilder.withTitle(R.string.news_feed_from_notifications);
        sectionBuilder.build();
        SectionItemBuilder sectionBuilderNotifications = new SectionItemBuilder();
        sectionBuilderNotifications.withTitle(R.string.news_feed_from_notifications);
        sectionNotificationsHeader = sectionBuilderNotifications.build();
        SectionItemBuilder sectionBuilderActivity = new SectionItemBuilder();
        sectionBuilderActivity.withTitle(R.string.news_feed_recent_activity);
        recentActivityHeader = sectionBuilderActivity.build();
        feedId = "company";
        if (getArguments() != null) {
            // Arguments override the default feed; postIds stays null when no ids were passed.
            feedId = getArguments().getString("feedId", "company");
            postIds = getArguments().getIntegerArrayList("postIds");
        }
    }

    @Override
    public void onRefresh() {
        // Clearing both makes the next loadPage clear the list and fetch the plain feed, without
        // the notification posts or section headers.
        nextDate = null;
        postIds = null;
        super.onRefresh();
    }

    public static NewsFeedFragment newInstanceForFeed(String feedId, ArrayList<Integer> postIds) {
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        // Leaving the key out when there are no ids keeps postIds null in onCreate, so no section
        // headers appear.
        if(postIds != null)
            args.putIntegerArrayList("postIds", postIds);
        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsFeedFragment newInstanceForPosts(ArrayList<Integer> postIds) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("postIds", postIds);
        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans the adapter for the first post with this id and changes only its model; if no post
     * matches, nothing changes. The row is not redrawn here.
     */
    public void updateReactionCount(long postId, UserReactionModel userReactionModel, int incrementCount) {
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            IFlexible flexItem = getAdapter().getItem(i);

            if (flexItem instanceof CommunityListItem) {
                FeedItemModel feed = ((CommunityListItem) flexItem).getFeedItem();
                if (feed.getId() == postId) {
                    feed.setReactionCount(feed.getReactionCount() + incrementCount);
                    feed.setFeedActionReaction(userReactionModel);
                    return;
                }
            }
        }
    }


    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {
        return new CustomFlexibleItemDecoration(context);
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        return false;
    }

    @Override
    public void onLikeClicked(CommunityListItem feedItem) {

        // A non-null reaction means the user has already liked the post, so this tap removes the
        // like.
        if (feedItem.getFeedItem().getFeedActionReaction() != null) {

            // The count and reaction change before the request is sent; handleRemoveReaction
            // restores them if the server reports failure.
            feedItem.getFeedItem().setReactionCount(feedItem.getFeedItem().getReactionCount() - 1);
            feedItem.getFeedItem().setFeedActionReaction(null);

            ApiClient.Companion.getSocialService().removeReaction(feedItem.getFeedItem().getId());
            getAdapter().updateItem(feedItem, 1);

        } else {

            Analytics.getInstance().logLikePost(feedItem.screen, feedItem.feature);

            feedItem.getFeedItem().setReactionCount(feedItem.getFeedItem().getReactionCount() + 1);
            feedItem.getFeedItem().setFeedActionReaction(new UserReactionModel());
            // The first cached reaction type is sent; it comes from the last handleNewsFetched.
            ApiClient.Companion.getSocialService().addReaction(feedItem.getFeedItem().getId(), FeedStore.getInstance().getFirstReaction());
            getAdapter().updateItem(feedItem, -1);
        }
    }

    @Override
    public void loadPage(int pageNumber, int pageSize) {
        // Only a first-page load empties the list; later pages are added after the current items.
        if(nextDate == null)
            getAdapter().clear();
        // Post ids go only with the first page, and the page size comes from the adapter rather
        // than from the method's arguments.
        ApiClient.Companion.getSocialService().fetchNewsActivities(feedId, (nextDate == null ? postIds : null), nextDate, getAdapter().getEndlessPageSize(), this::handleNewsFetched);
    }

    @Override
    public void onMoreClicked(CommunityListItem feedItem) {
        AlertDialogFragment2.AlertDialogBuilder builder = new AlertDialogFragment2.AlertDialogBuilder(getResources());
        builder.setTitle(R.string.news_feed_more_option_title);
        builder.setCancelable(true);
        // The report entry is offered only for posts the user has not reported, so option 0 can
        // only mean report.
        if (feedItem.getFeedItem().getFeedActionReport() == null) {
            builder.setItems(new String[]{getString(R.string.news_feed_report_button)});
        }
        AlertDialogFragment2 alert = builder.build(getChildFragmentManager(), null);
        alert.setCancelable(true);
        alert.setOnOptionSelectedListener((index, text, callbackData) -> onMoreOptionSelected(feedItem, index, text, callbackData));
    }

    private void onMoreOptionSelected(CommunityListItem feedItem, int option, String optionTitle, Object callbackData) {
        if (option == 0) {
            openReportScreen(feedItem.getFeedItem());
        }
    }

    private void openReportScreen(FeedItemModel feedItem) {
        Intent intent = FeedReportFragment.createIntent(getContext(), feedItem);
        // 226 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 226);
    }

    @Override
    @TargetApi(21)
    public void onFieldImageClicked(FieldModel field, View imageView) {
        // Opens the image full screen in the parent fragment's container; the transaction is added
        // to the back stack, so Back returns to the feed.
        Fragment communityDetailsFragment = SharedImageFragment.newInstance(field.getImage());

        if (Build.VERSION.SDK_INT >= 21) {
            getParentFragment().setSharedElementReturnTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image));
            getParentFragment().setExitTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.fade));

            communityDetailsFragment.setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image));
            communityDetailsFragment.setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.fade));

            FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.fragmentContainer, communityDetailsFragment);
            // The image view's transition name links it to the enter transition of the new
            // fragment on API 21 and above.
            transaction.addSharedElement(imageView, imageView.getTransitionName());
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.fragmentContainer, communityDetailsFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 226:
                if (resultCode == Activity.RESULT_OK) {
                    SnackbarHelper.showSnackbarResId(getView(), R.string.report_add_success, -1);
                    // FeedReportFragment puts the post with its new report model under "feed".
                    FeedItemModel feedItem = (FeedItemModel) data.getExtras().getSerializable("feed");
                    if (feedItem != null) {
                        for (Object item : getAdapter().getCurrentItems()) {
                            if (item instanceof CommunityListItem) {
                                CommunityListItem communityListItem = (CommunityListItem) item;
                                // Matching relies on FeedItemModel.equals, and each matching item
                                // gets the returned model so the more-options dialog stops
                                // offering a report.
                                if (communityListItem.getFeedItem().equals(feedItem)) {
                                    communityListItem.setFeedItem(feedItem);
                                    int position = getAdapter().getGlobalPositionOf(communityListItem);
                                    getAdapter().notifyItemChanged(position);
                                }
                            }
                        }
                    }
                    // Only successful reports end here; other results and request codes fall
                    // through with no change.
                    return;
                }
        }
    }

}
