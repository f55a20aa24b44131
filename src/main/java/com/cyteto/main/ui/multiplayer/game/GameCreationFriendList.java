/*
 * Lists friends who can be invited to a game of one type, loaded page by page from the game
 * repository, and passes a tapped friend back to GameCreationActivity. newInstance puts the type
 * tag in the arguments, and onCreate reads it back. loadPage sends the tag with pageOffset, which
 * starts at zero, is reset by onRefresh and moves to the server's nextStart after each successful
 * page. Invite actions appear in the toolbar and footer only when the friends feature has one of
 * three tab settings on. Each invite path, including the empty-state action, is tracked with its
 * own action string, and a FetchBadgeResponse event reloads the list from the start.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.social.InvitationsAppLink;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.Feature;
import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.badge.FetchBadgeResponse;
import com.cyteto.main.network.response.invitations.FetchFriendsResponse;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.List;

public class GameCreationFriendList extends OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> {

    // ------------------------------------------------------------------------
    // UI Binding
    // ------------------------------------------------------------------------

    @BindView(R.id.friend_invite_secondary)
    MaterialButton button;

    // ------------------------------------------------------------------------
    // Member Variables
    // ------------------------------------------------------------------------

    String gameTypeTag;
    /**
     * Offset sent with the next page request. It comes from the server rather than from the page
     * argument of loadPage.
     */
    int pageOffset = 0;

    // ------------------------------------------------------------------------
    // Public Static Methods
    // ------------------------------------------------------------------------

    public static GameCreationFriendList newInstance(String tag) {
        final Bundle args = new Bundle();
        // onCreate calls getArguments() without a null check, so the fragment must be built
        // through this method.
        args.putString("tag", tag);

        GameCreationFriendList fragment = new GameCreationFriendList();
        fragment.setArguments(args);

        return fragment;
    }

    // ------------------------------------------------------------------------
    // Overridden Methods
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle2(getString(R.string.social_friends_title));

        // Any badge fetch event triggers a full refresh through onBadgeFetched.
        subscribeEvent(FetchBadgeResponse.class, this::onBadgeFetched);

        this.gameTypeTag = this.getArguments().getString("tag");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Feature feature = UserStore.getInstance().getFeatureByTag("friends");

        // The footer button is an optional binding, so a layout without it is skipped here.
        if(this.button != null) {
            // If the contact, share or members tab setting is on, the footer sends an invite.
            // Otherwise it is hidden.
            if (feature != null && (feature.boolForSetting(Feature.Settings.TABSCONTACT) || feature.boolForSetting(Feature.Settings.TABSHARE) || feature.boolForSetting(Feature.Settings.TABSMEMBERS))) {
                this.button.setOnClickListener(this::onFooterInviteClicked);
            } else {
                this.button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.STREAKS;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.FRIEND_LIST;
    }

    @Override
    protected c createConfig() {
        final Feature feature = UserStore.getInstance().getFeatureByTag("friends");
        c config = b.o.a(R.layout.fragment_flexible_recycler_friends)
                .s()
                .t(R.layout.toolbar_standard)
                .o(this.getTitle2());

        // The invite menu uses the same feature test as the footer button. Without it the plain
        // configuration is returned.
        if (feature != null && (feature.boolForSetting(Feature.Settings.TABSCONTACT) || feature.boolForSetting(Feature.Settings.TABSHARE) || feature.boolForSetting(Feature.Settings.TABSMEMBERS))) {
            final com.github.programmerr47.navigation.i.b.a onClickListeners = new com.github.programmerr47.navigation.i.b.a();
            onClickListeners.a(R.id.invite_friends, this::onToolbarInviteClicked);

            return config.m(R.menu.fragment_friends, onClickListeners);
        } else {
            return config;
        }
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        eu.davidea.flexibleadapter.items.IFlexible item = this.getAdapter().getItem(position);
        // Only available friends can be chosen, so taps on other items or unavailable friends do
        // nothing.
        if (item instanceof FriendStreakItem && ((FriendStreakItem) item).getFriend().isAvailable()) {
            // selectFriend stores the friend in the draft and calls setModel on the activity.
            if (getActivity() instanceof GameCreationActivity) {
                ((GameCreationActivity) getActivity()).selectFriend(((FriendStreakItem) item).getFriend());
            }
        }

        // Returns false for every tap, including one that selects a friend.
        return false;
    }

    @Override
    public void onRefresh() {
        // Resetting before super.onRefresh makes the next loadPage request start at offset zero.
        this.pageOffset = 0;
        super.onRefresh();
    }

    @Override
    public void loadPage(int page, int limit) {
        // The page and limit arguments are ignored. The request uses pageOffset and the adapter's
        // endless page size instead.
        ApiClient.INSTANCE.getGameRepository().fetchFriends(this.gameTypeTag, this.pageOffset, this.getAdapter().getEndlessPageSize(), this::onFriendsFetched);
    }

    // ------------------------------------------------------------------------
    // Private Methods
    // ------------------------------------------------------------------------

    private void onFriendsFetched(FetchFriendsResponse response, ErrorResponse error) {
        // Results that arrive after the fragment is detached or hidden are dropped, leaving the
        // list unchanged.
        if (!this.isAdded() || !this.isVisible()) {
            return;
        }

        List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

        // A missing response or friend list shows the error's message, or a null message when
        // error is also null.
        if (response == null || response.getFriends() == null) {
            this.showError(null, error != null ? error.getLocalizedMessage() : null, 0);
        } else {
            // The next offset comes from the response summary. For example, nextStart 20 makes the
            // following request start at 20.
            this.pageOffset = response.getSummary().nextStart;
            for (FriendModel friend : response.getFriends()) {
                items.add(new FriendStreakItem(friend));
            }

            // The empty state and its invite action are set on every successful load, not only
            // when the page is empty.
            this.showEmptyState(getString(R.string.streaks_empty_friends_title), getString(R.string.streaks_empty_friends_description),
                    R.drawable.ic_streak_compact);
            this.showEmptyAction(getString(R.string.social_friends_empty_action), this::onEmptyInviteClicked);

            // The flag is true when the page came back shorter than the summary's limit. For
            // example, 7 friends with a limit of 10 gives true, while exactly 10 gives false.
            this.updateItems(items, response.getFriends().size() < response.getSummary().limit);
        }
    }

    private void onBadgeFetched(FetchBadgeResponse response) {
        this.onRefresh();
    }

    /**
     * The action string is the only difference between the three invite paths.
     */
    private void sendInvite(String action) {
        AppLinkFactory.track(this.getAnalyticsFeature(), this.getScreen(), new InvitationsAppLink(action));
    }

    // ------------------------------------------------------------------------
    // Click Handlers
    // ------------------------------------------------------------------------

    private void onToolbarInviteClicked() {
        sendInvite("toolbar_invite_button");
    }

    private void onEmptyInviteClicked(View view) {
        sendInvite("empty_list_invite_button");
    }

    private void onFooterInviteClicked(View view) {
        sendInvite("footer_invite_button");
    }
}
