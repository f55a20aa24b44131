/*
 * Shows the user's friends with pending friend requests listed above them, and lets the user
 * remove friends, accept or deny requests, and start an invite. Each page load chains two calls:
 * it fetches friends for the current offset, then followers for the same offset. The follower rows
 * are merged in front of the friend rows before the list is updated and the friend badge is
 * cleared. Removing a friend, answering a request, a request-code-1 RESULT_OK and any resume after
 * a load all go through onRefresh, which resets the offset to zero. Invite entry points appear
 * only when the "friends" feature enables the contacts, share or members tab setting.
 */
package com.cyteto.main.ui.social.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.github.programmerr47.navigation.c
import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.api.FriendResponse
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.social.InvitationsAppLink
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.model.Feature
import com.cyteto.main.model.social.FriendModel
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.invitations.FetchFollowersResponse
import com.cyteto.main.network.response.invitations.FetchFriendsResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.popups.AlertActionHandler
import com.cyteto.main.ui.popups.AlertPopupAction
import com.cyteto.main.ui.popups.AlertPopupFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.koin.android.ext.android.inject
import java.util.ArrayList
import java.util.HashMap

class FriendListFragment : OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>?>(),
    FlexibleAdapter.OnItemClickListener {

    /**
     * Offset sent to both fetch calls. It is replaced by the friends summary's nextStart once the
     * followers call returns, or by 0 when the summary or its nextStart is missing.
     */
    private var nextOffset = 0
    /**
     * Set by the first loadPage and never cleared here, so after any load every onResume reloads
     * the list from offset zero.
     */
    private var needsRefresh = false
    private var viewCache: HashMap<Any, Any>? = null

    private val viewModel: FriendViewModel by inject()

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.FRIENDS
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.LIST_VIEW
    }

    /**
     * Reloads the list when an activity started with request code 1 returns RESULT_OK; other codes
     * or results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title2 = getString(R.string.social_friends_title)
    }

    override fun onResume() {
        super.onResume()

        if (needsRefresh) {
            onRefresh()
        }
    }

    /**
     * The footer button starts an invite when the friends feature enables any of the three tab
     * settings, and is hidden otherwise. loadPage sets it VISIBLE again whenever a followers
     * response arrives.
     */
    override fun restoreItems(
        adapter: FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>?>,
        savedInstanceState: Bundle?
    ) {
        super.restoreItems(adapter, savedInstanceState)

        val feature = UserStore.getInstance().getFeatureByTag("friends")
        if (feature != null && (feature.boolForSetting(Feature.Settings.TABSCONTACT) || feature
                .boolForSetting(
                    Feature.Settings.TABSHARE
                ) || feature.boolForSetting(Feature.Settings.TABSMEMBERS))
        ) {
            button.setOnClickListener { view: View? -> startInvite("footer_invite_button") }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * Starts from the friends layout, the standard toolbar and title2. The invite menu action is
     * added only under the same feature check used for the footer button, and its callback starts
     * an invite tagged toolbar_invite_button.
     */
    override fun createConfig(): c<*> {
        val feature = UserStore.getInstance().getFeatureByTag("friends")

        val builder = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_flexible_recycler_friends)
        builder.s()
        builder.t(R.layout.toolbar_standard)
        val base = builder.o(title2)
        if (feature != null && (feature.boolForSetting(Feature.Settings.TABSCONTACT) || feature
                .boolForSetting(
                    Feature.Settings.TABSHARE
                ) || feature.boolForSetting(Feature.Settings.TABSMEMBERS))
        ) {
            val inviteAction = com.github.programmerr47.navigation.i.b.a()
            inviteAction.a(R.id.invite_friends, object : com.github.programmerr47.navigation.i.a {
                override fun c() {
                    startInvite("toolbar_invite_button")
                }
            })
            return base.m(R.menu.fragment_friends, inviteAction)
        }
        return base
    }

    /**
     * Dispatches by row type and by the id of the tapped view. The action view on a friend row
     * asks to remove that friend, and the allow or deny views on a pending row answer the request;
     * always returns false.
     */
    override fun handleItemClick(view: View, position: Int): Boolean {
        val item = getAdapter().getItem(position)
        if (item is FriendListItem) {
            val cell: FriendListItem = item
            if (view.getId() == R.id.cell_common_action) {
                showRemoveDialog(position, cell.friend)
            }
        }
        if (item is PendingRequestListItem) {
            val cell: PendingRequestListItem = item
            if (view.getId() == R.id.cell_action_allow) {
                respondToRequest(position, cell.pendingFriend, true)
            } else if (view.getId() == R.id.cell_action_deny) {
                respondToRequest(position, cell.pendingFriend, false)
            }
        }
        return false
    }

    override fun loadPage(page: Int, pageSize: Int) {
        // Marks the list as loaded, so that from now on onResume refreshes it.
        needsRefresh = true

        ApiClient.sharedService
            .fetchFriends(nextOffset, getAdapter().getEndlessPageSize(),
                object : Callback<FetchFriendsResponse?> {
                    override fun onResponse(
                        friendsResponse: FetchFriendsResponse?,
                        errorResponse: ErrorResponse?
                    ) {
                        // Responses that arrive after the fragment is detached or hidden are
                        // dropped without touching the UI, the offset or the badge.
                        if (isAdded() && isVisible()) {
                            val items: MutableList<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>?> =
                                ArrayList()
                            if (friendsResponse != null && friendsResponse.friends != null) {
                                // Friend rows are added first; pending request rows are put in
                                // front of them later.
                                for (friend in friendsResponse.friends!!) {
                                    items.add(FriendListItem(friend))
                                }
                                // The followers call uses the same nextOffset as the friends call,
                                // because the offset only advances inside this callback.
                                ApiClient.sharedService
                                    .fetchFollowers(nextOffset, getAdapter().getEndlessPageSize(),
                                        object : Callback<FetchFollowersResponse?> {
                                            override fun onResponse(
                                                response: FetchFollowersResponse?,
                                                errorResponse: ErrorResponse?
                                            ) {
                                                if (isAdded() && isVisible()) {
                                                    nextOffset = friendsResponse.summary?.nextStart ?: 0
                                                    button.visibility = View.VISIBLE
                                                    setLoadingState(false)
                                                    if (response != null && response.followers != null) {
                                                        for (follow in response.followers) {
                                                            // Inserting each follower at index 0 puts the
                                                            // requests ahead of the friends in reverse response
                                                            // order: followers A and B with friend F give B, A,
                                                            // F.
                                                            items.add(0, PendingRequestListItem(follow))
                                                        }
                                                        showEmptyState(
                                                            getString(R.string.social_friends_empty_title),
                                                            getString(R.string.social_friends_empty_desc),
                                                            R.drawable.img_friend_empty
                                                        )
                                                        showEmptyAction(
                                                            getString(R.string.social_friends_empty_action)
                                                        ) {
                                                            startInvite("empty_list_invite_button")
                                                        }
                                                        // The second argument is true when fewer friends
                                                        // came back than the summary limit, for example 12
                                                        // with a limit of 20. A missing summary gives a
                                                        // limit of 0 and so false.
                                                        updateItems(
                                                            items,
                                                            friendsResponse.friends!!.size < (friendsResponse.summary?.limit ?: 0)
                                                        )
                                                    } else {
                                                        // This errorResponse belongs to the followers call
                                                        // and shadows the friends call's one; on this path
                                                        // the friend rows collected above are not shown.
                                                        showError(
                                                            null, errorResponse?.localizedMessage, 0
                                                        )
                                                    }

                                                    // As soon as we fetch the contents of the Friends List,
                                                    // we render the notification badge obsolete.
                                                    ApiClient.sharedService
                                                        .fetchFriendBadge()
                                                    viewModel.clearBadges()
                                                }
                                            }
                                        })
                            } else {
                                // Reached when the friends body or its list is null. The followers
                                // call is then never made, the offset is not changed and the badge
                                // is left as it is.
                                showError(null, errorResponse?.localizedMessage, 0)
                            }
                        }
                    }
                })
    }

    /**
     * lateinit and read by restoreItems and loadPage, so it must be bound before either runs or
     * the access throws.
     */
    @BindView(R.id.button)
    lateinit var button: MaterialButton


    fun setLoadingState(loading: Boolean) {

    }

    /**
     * Asks for confirmation with a Remove action that calls removeFriend and a Cancel action that
     * runs nothing; the position is passed along, but the removal does not use it.
     */
    private fun showRemoveDialog(position: Int, friend: FriendModel) {
        val dialog =
            AlertPopupFragment.FACTORY.newInstance(getString(R.string.remove_friend_title))

        // Create action objects
        val primary = AlertPopupAction(
            getString(R.string.common_remove),
            AlertActionHandler { removeFriend(position, friend) })
        val secondary =
            AlertPopupAction(getString(R.string.common_cancel), EmptyPopupListener())

        // Add actions
        dialog.setPrimaryAction(primary)
        dialog.setSecondaryAction(secondary)

        // Display dialog
        dialog.show(getChildFragmentManager(), null)
    }

    /**
     * Refreshes the whole list once the server answers, whether the call succeeded or failed, as
     * long as the fragment is still added and visible.
     */
    private fun removeFriend(position: Int, friend: FriendModel) {
        ApiClient.sharedService
            .removeFriend(friend, object : Callback<BaseResponse?> {
                override fun onResponse(
                    baseResponse: BaseResponse?,
                    errorResponse: ErrorResponse?
                ) {
                    if (isAdded() && isVisible()) {
                        onRefresh()
                    }
                }
            })
    }

    /**
     * Tracks accept or deny before the request goes out, so the choice is recorded even if the
     * call fails. With a response body the list is refreshed, and an accepted request also shows a
     * confirmation. With only an error a failure message appears, and with neither nothing
     * happens.
     */
    private fun respondToRequest(
        position: Int,
        friend: FriendModel,
        allow: Boolean
    ) {
        if (allow) {
            Analytics.getInstance().trackFriendRequestAccept()
        } else {
            Analytics.getInstance().trackFriendRequestDeny()
        }
        ApiClient.sharedService
            .respondToFriendRequest(friend, allow,
                object : Callback<FriendResponse?> {
                    override fun onResponse(
                        response: FriendResponse?,
                        errorResponse: ErrorResponse?
                    ) {
                        if (isAdded() && isVisible()) {
                            if (response != null) {
                                onRefresh()
                                if (allow) {
                                    showMessageResource(R.string.social_friends_pending_accepted)
                                }
                            } else if (errorResponse != null) {
                                showMessageResource(R.string.social_friends_pending_failed)
                            }
                        }
                    }
                })
    }

    override fun onRefresh() {
        // Reset before super, so the load that follows asks for the first page again.
        nextOffset = 0

        super.onRefresh()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Tracks and opens the invitations app link; the context string records which control started
     * the invite.
     */
    private fun startInvite(context: String) {
        AppLinkFactory.track(getFeature(), getScreen(), InvitationsAppLink(context))
    }

    /**
     * Handler for the secondary dialog action whose perform does nothing, so choosing Cancel runs
     * no extra code.
     */
    private class EmptyPopupListener :
        AlertActionHandler {
        override fun perform() {
            // Intentionally left empty
        }
    }

    companion object {
        /**
         * Builds the fragment with an empty argument bundle.
         */
        fun create(): FriendListFragment {
            val args = Bundle()
            val fragment: FriendListFragment = FriendListFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
