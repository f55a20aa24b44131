/*
 * Shows the Step Together screen as a single recycler list that is rebuilt from one
 * fetchStepTogether call. loadPage clears all cached state and then fills `items` from the
 * response. If the response has a game notification, it goes through handleGameNotification. If
 * there is no current game, updateGameTypeTitle runs instead. Either path ends in showItems.
 * Dialogs and child screens (invite, cancel, challenge, challenge ended) call the API or start
 * activities; a successful API call or a RESULT_OK from a child screen triggers onRefresh, which
 * reloads the whole list. `refreshOnResume` makes every onResume after the first response reload
 * the list as well.
 */
package com.cyteto.main.ui.steptogether

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.github.programmerr47.navigation.AutoLayoutNavigationBuilder
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.model.multiplayer.GameNotificationModel
import com.cyteto.main.model.multiplayer.StepTogetherChallangeModel
import com.cyteto.main.model.multiplayer.StepTogetherGameModel
import com.cyteto.main.model.multiplayer.StepTogetherGamesModel
import com.cyteto.main.model.multiplayer.game.GamePlayerModel
import com.cyteto.main.model.multiplayer.game.GameTypeModel
import com.cyteto.main.model.social.FriendModel
import com.cyteto.main.model.user.UserProfile
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.FetchGameTypeResponse
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameResponse
import com.cyteto.main.network.response.steptogether.StepTogetherResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.multiplayer.game.GameCreationActivity
import com.cyteto.main.ui.popups.AlertActionHandler
import com.cyteto.main.ui.popups.AlertPopupAction
import com.cyteto.main.ui.popups.AlertPopupFragment
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import org.threeten.bp.ZonedDateTime

/**
 * Acts as the StepTogetherActions host for DualProfileItem and StepTogetherNotificationItem, which
 * receive `this`.
 */
class StepTogetherFragment : OptimityRecyclerFragment<AbstractFlexibleItem<*>>(), StepTogetherActions {

    /**
     * Cached by updateGameTypeTitle and passed to GameCreationActivity when request 1005 returns
     * OK; it stays null if no game-type fetch has completed.
     */
    private var gameTypes: ArrayList<GameTypeModel>? = null
    private var userProfile: UserProfile? = null
    /**
     * The first entry of `response.games`, or null when the list is empty; this value decides
     * between the active-game layout, the ended screen and the game-type title.
     */
    private var game: StepTogetherGameModel? = null
    private var friends: ArrayList<FriendModel>? = null
    private var games: ArrayList<StepTogetherGamesModel>? = null
    /**
     * The single list that every build step writes into; index 0 is significant because
     * updateGameTypeTitle replaces it and notifications are inserted there.
     */
    private val items: MutableList<AbstractFlexibleItem<*>> = ArrayList()

    /**
     * Only friend rows react. A friend with no game opens the invite confirmation, but only when
     * available; a friend already in a game opens ChallengeFragment. The click is reported as
     * handled for every position.
     */
    override fun handleItemClick(view: View, position: Int): Boolean {
        val item = adapter.getItem(position)!!
        if (item is OldStepTogetherFriendItem) {
            if (item.friend.gameModel == null) {
                if (item.friend.isAvailable) {
                    confirmInvite(item.friend)
                }
            } else {
                val fragmentProvider = ChallengeFragment.factory.newInstance(item.friend)
                startActivityForResult(NavigationActivity.createIntentWithArgs(context, fragmentProvider?.javaClass, fragmentProvider?.arguments), 1002)
            }
        }
        return true
    }

    /**
     * pageSize is not used. Pagination is turned off in onCreate, and each call rebuilds the full
     * list.
     */
    override fun loadPage(page: Int, pageSize: Int) {
        ApiClient.getInstance().fetchStepTogether(object : Callback<StepTogetherResponse?> {

            override fun onResponse(response: StepTogetherResponse?, error: ErrorResponse?) {
                if (!isAdded && !isVisible) return

                // Clears everything before reading the response, so a null response with an error
                // leaves the list empty apart from the error message.
                items.clear()
                games?.clear()
                friends?.clear()
                adapter.clear()
                adapter.notifyDataSetChanged()

                var player: GamePlayerModel? = null

                if (response != null) {

                    games = response.games
                    friends = response.friends
                    userProfile = response.userProfile
                    val theGame = response.games?.firstOrNull()
                    game = theGame?.game
                    // Find the current user's player in the game
                    game?.let {
                        it.gamePlayers?.forEach {
                            if (player == null && it.userProfileId == UserStore.getInstance().userProfile?.profileID) {
                                player = it
                                return@forEach
                            }
                        }
                    }
                    handleResponse(response)

                    Analytics.getInstance().logChallengesViewed("challenges", 0,
                            0, 0, games.isNullOrEmpty())

                    // With a game, the list is title, weekly progress, and then the dual profile
                    // card when both the profile and the game are present. Without one, the list
                    // is a title, weekly progress, and then either a friends title with friend
                    // rows or a single invite prompt.
                    if (!games.isNullOrEmpty()) {
                        items.add(OldStepTogetherTitleItem(game, true, null))
                        items.add(WeeklyProgressItem(game, player))

                        // `game` is a mutable property, so it cannot be smart-cast after the null
                        // check; the explicit cast relies on that check.
                        if (response.userProfile != null && game != null) {
                            items.add(DualProfileItem(game as StepTogetherGameModel, this@StepTogetherFragment))
                        }
                    } else {
                        items.add(OldStepTogetherTitleItem(null, true, null))
                        items.add(WeeklyProgressItem(game, player))
                        if (!friends.isNullOrEmpty()) {

                            items.add(OldStepTogetherTitleItem(game, false, null))

                            // Two-step filtering
                            // First find the friends already in a game
                            val gamesList = friends?.filter { it?.gameModel != null }
                            // Then find the unavailable friends
                            val offlineFriends = friends?.filter { !it.isAvailable }

                            // Move friends in a game to the top of the list
                            if (gamesList != null && gamesList.isNotEmpty()) {
                                // removeAll followed by addAll moves the matching friends by
                                // equality while keeping their relative order.
                                friends?.removeAll(gamesList)
                                friends?.addAll(0, gamesList)
                            }

                            // Now push unavailable friends to the bottom of the list
                            if (offlineFriends != null && offlineFriends.isNotEmpty()) {
                                friends?.removeAll(offlineFriends)
                                friends?.addAll(offlineFriends)
                            }

                            friends?.forEach {
                                items.add(OldStepTogetherFriendItem(it))
                            }

                        } else {
                            items.add(InviteFriendsItem())
                        }
                    }

                    // Exactly one of these three paths reaches showItems for a successful
                    // response; the game-type path does so only after its own request succeeds.
                    val notificationModel = response.notificationModel
                    if (notificationModel != null) {
                        handleGameNotification(notificationModel)
                    } else {
                        if (game == null) {
                            updateGameTypeTitle()
                        } else {
                            showItems(items)
                        }
                    }
                } else if (error != null) {
                    showError(null, getString(R.string.error_message_generic_fetch), 0)
                }
                // Set even after an error, so from now on every onResume reloads the page.
                refreshOnResume = true
            }
        })
    }

    /**
     * Looks up the game type tagged "step-together" (null if none) and swaps the title at index 0
     * for one that carries it. That slot holds the first title added by loadPage, because this
     * runs only when no notification is pending.
     */
    private fun updateGameTypeTitle() {
        ApiClient.getInstance().fetchGameTypes(object : Callback<FetchGameTypeResponse?> {

            override fun onResponse(response: FetchGameTypeResponse?, error: ErrorResponse?) {
                if (response != null) {
                    gameTypes = response.gameTypes

                    val stepTogetherType = response.gameTypes?.filter { it.tag == "step-together" }?.firstOrNull()
                    if (items.size > 0) items.removeAt(0)
                    val item = OldStepTogetherTitleItem(null, true, stepTogetherType)
                    items.add(0, item)
                    showItems(items)
                }

            }
        })
    }

    /**
     * When the notification already carries the game's players, its embedded game model is used
     * directly. Otherwise the full game is fetched by idOrTag first. With no current game, the
     * challenge-ended screen opens (request 1004); with one, a notification row is put above the
     * title at index 0.
     */
    private fun handleGameNotification(notification: GameNotificationModel) {
        if (notification.gameNotificationInfoModel.gameModel.gamePlayers != null) {
            val challenge = StepTogetherChallangeModel()
            challenge.notificationModel = notification
            if (game == null) {
                challenge.gameModel = notification.gameNotificationInfoModel.gameModel
                showChallengeEnded(challenge)
            } else {
                challenge.gameModel = notification.gameNotificationInfoModel.gameModel
                items.add(0, StepTogetherNotificationItem(challenge, this))
            }
            // Also runs in the ended-screen case, so the list built by loadPage is still displayed
            // behind the new activity.
            showItems(items)
        } else {
            // If this fetch returns null, nothing from this load is ever shown, because loadPage
            // has already cleared the list.
            ApiClient.getInstance().fetchStepTogetherGame(notification.gameNotificationInfoModel.gameModel.idOrTag,
                    object : Callback<FetchStepTogetherGameResponse?> {

                        override fun onResponse(response: FetchStepTogetherGameResponse?, error: ErrorResponse?) {
                            if (response != null) {
                                val challenge = StepTogetherChallangeModel()
                                challenge.notificationModel = notification
                                if (game == null) {
                                    challenge.gameModel = response.game
                                    showChallengeEnded(challenge)
                                } else {
                                    challenge.gameModel = response.game
                                    items.add(0, StepTogetherNotificationItem(challenge, this@StepTogetherFragment))
                                }
                                showItems(items)
                            }
                        }
                    })
        }
    }

    /**
     * Reports acceptance through fetchRewardAction with the notification's idOrTag. On success the
     * page reloads so the notification row and game state come from the server again.
     */
    override fun acceptInvite(notification: GameNotificationModel) {
        showLoading2()
        ApiClient.getInstance().fetchRewardAction(notification.idOrTag, object : Callback<BaseResponse?> {

            override fun onResponse(response: BaseResponse?, error: ErrorResponse?) {
                dismissProgressDelayed()
                if (response != null) {
                    onRefresh()
                } else {
                    showMessageResource(R.string.streaks_accept_invite_fail)
                }
            }
        })
    }

    /**
     * perform is empty, so choosing this action runs no code here.
     */
    internal class CancelLeaveAction : AlertActionHandler {
        override fun perform() {
        }
    }

    /**
     * `it` snapshots `game` when the dialog opens, so a refresh that replaces `game` does not
     * change which game the dialog cancels. Does nothing when there is no current game.
     */
    override fun showCancelDialog() {
        val it = game
        if (it != null) {

            val startDate = it.startsAt
            val endDate = it.endsAt
            val fragment: AlertPopupFragment
            val secondaryAction: AlertPopupAction
            val primaryAction: AlertPopupAction

            // For a running challenge the leave wording is used. For example, startsAt 10:00
            // today, endsAt next week and now 12:00 gives start <= now < end. A missing date falls
            // through to the cancel wording, and both branches call cancelGame with the same game.
            if (startDate != null && endDate != null
                    && startDate.toEpochSecond() <= ZonedDateTime.now().toEpochSecond()
                    && endDate.toEpochSecond() > ZonedDateTime.now().toEpochSecond()) {
                // Challenge has started and not yet ended
                fragment = AlertPopupFragment.FACTORY.newInstance(getString(R.string.step_together_leave_challenge_title))
                secondaryAction = AlertPopupAction(getString(R.string.step_together_leave_challenge_action), object : AlertActionHandler {
                    override fun perform() {
                        cancelGame(it)
                    }
                })
                primaryAction = AlertPopupAction(getString(R.string.step_together_cancel_leave_challenge_action), CancelLeaveAction())
            } else {
                // Challenge has not started, has already ended or has no dates
                fragment = AlertPopupFragment.FACTORY.newInstance(getString(R.string.step_together_cancel_challenge_title))
                secondaryAction = AlertPopupAction(getString(R.string.step_together_cancel_challenge), object : AlertActionHandler {
                    override fun perform() {
                        cancelGame(it)
                    }
                })
                primaryAction = AlertPopupAction(getString(R.string.step_together_cancel_challenge_action), CancelChallengeAction())
            }
            fragment.primaryAction = primaryAction
            fragment.secondaryAction = secondaryAction
            fragment.show(childFragmentManager, null)
        }
    }

    internal class CancelChallengeAction : AlertActionHandler {
        override fun perform() {
        }
    }

    /**
     * On success the list reloads. On an error the game's title is shown in the failure message. A
     * response and an error both null produce no message.
     */
    fun cancelGame(game: StepTogetherGameModel) {
        showLoading2()
        ApiClient.getInstance().cancelChallenge(game.idOrTag, object : Callback<BaseResponse?> {

            override fun onResponse(response: BaseResponse?, error: ErrorResponse?) {
                // Returns before dismissing progress or touching resources when the fragment is
                // detached, hidden or has no activity.
                if (!isAdded || !isVisible || activity == null) return
                dismissProgressDelayed()
                if (response != null) {
                    onRefresh()
                } else if (error != null) {
                    showMessage(getString(R.string.streaks_cancelled_fail, game.title))
                }
            }
        })
    }

    /**
     * Returns the live backing list typed as read-only, so callers see later rebuilds.
     */
    fun getItems(): List<AbstractFlexibleItem<*>> = items

    /**
     * The title string is formatted with the friend's display name. The primary action sends the
     * invite, and the secondary one uses the no-op CancelInviteAction.
     */
    fun confirmInvite(friend: FriendModel) {
        val title = String.format(getString(R.string.step_together_confirm_challenge_title), friend.toProfile.displayName)
        val fragment = AlertPopupFragment.FACTORY.newInstance(title)
        val primaryAction = AlertPopupAction(getString(R.string.step_together_confirm_challenge), object : AlertActionHandler {
            override fun perform() {
                sendInvite(friend)
            }
        })
        val secondaryAction = AlertPopupAction(getString(R.string.step_together_cancel_challenge), CancelInviteAction())
        fragment.primaryAction = primaryAction
        fragment.secondaryAction = secondaryAction
        fragment.show(childFragmentManager, null)
    }

    /**
     * Sends a one-element friend ID list.
     */
    fun sendInvite(friend: FriendModel) {
        println("Going to invite: " + friend.toProfile.displayName)
        val friendIds: MutableList<Int> = ArrayList()
        friendIds.add(friend.id)
        showLoading2()
        ApiClient.getInstance().sendChallengeInvite(friendIds, 2L, 2L, 2L, object : Callback<BaseResponse?> {

            // Opens the friend's ChallengeFragment (request 1001) whatever the outcome, once the
            // fragment is still added with an activity; failures are not reported separately.
            override fun onResponse(response: BaseResponse?, error: ErrorResponse?) {
                dismissProgressDelayed()
                if (!isAdded || activity == null) return
                val fragmentProvider = ChallengeFragment.factory.newInstance(friend)
                startActivityForResult(NavigationActivity.createIntentWithArgs(context, fragmentProvider?.javaClass, fragmentProvider?.arguments), 1001)
            }
        })
    }

    internal class CancelInviteAction : AlertActionHandler {
        override fun perform() {
        }
    }

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        // The cast throws ClassCastException if the parent configuration is not an
        // AutoLayoutNavigationBuilder.
        val config = super.createConfig() as AutoLayoutNavigationBuilder
        config.q()
        return config
    }

    fun showChallengeEnded(challenge: StepTogetherChallangeModel) {
        val fragmentProvider = ChallengeEndedFragment.factory.newInstance(challenge)
        startActivityForResult(NavigationActivity.createIntentWithArgs(context, fragmentProvider?.javaClass, fragmentProvider?.arguments), 1004)
    }

    /**
     * Skips the reload on the first resume, because refreshOnResume stays false until a
     * fetchStepTogether response has arrived.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            onRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off pagination so the whole screen comes from one loadPage call.
        setPaginated(false)

        val appBar = SectionItemBuilder()
        appBar.setTitle(R.string.multiplayer_section_friends)
        appBar.setSectionId(0)
        appBar.build()

        val allGames = SectionItemBuilder()
        allGames.setTitle(R.string.multiplayer_section_community)
        allGames.setSectionId(1)
        allGames.build()

        // Any change in step sync status reloads the page so progress rows stay current.
        subscribeEvent(StepSyncStatusChangedEvent::class.java, object : io.reactivex.functions.Consumer<StepSyncStatusChangedEvent> {

            override fun accept(t: StepSyncStatusChangedEvent) {
                onRefresh()
            }
        })
    }

    /**
     * Logs the automatic-refresh analytics event on every reload, including those triggered by
     * resume, events and child results.
     */
    override fun onRefresh() {
        super.onRefresh()
        Analytics.getInstance().logStepTogetherChallengesAuto()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(),
                R.color.color_white))
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.HUB
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.MULTIPLAYER
    }

    /**
     * Gives header cells an offset of 8 and friend and section cells 0, with 8 as the general
     * offset. Only the bottom edge receives spacing.
     */
    override fun createItemDecoration(context: Context): CustomFlexibleItemDecoration {
        val itemDecoration = CustomFlexibleItemDecoration(context)
        itemDecoration.addItemViewType(R.layout.cell_multiplayer_header, 8)
        itemDecoration.addItemViewType(R.layout.cell_old_step_together_friend, 0)
        itemDecoration.addItemViewType(R.layout.cell_standard_section, 0)
        itemDecoration.withOffset(8)
        itemDecoration.withTopEdge(false)
        itemDecoration.withBottomEdge(true)
        itemDecoration.withEdge(false)
        return itemDecoration
    }

    /**
     * Read by onResume and set by the first completed fetchStepTogether callback.
     */
    private var refreshOnResume = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child screen returning RESULT_OK reloads the page, whatever its request code.
        // Results other than OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh()
            // A result for 1003 may carry a "msg" string extra, which is shown to the user when
            // present.
            if (requestCode == 1003 && data != null) {
                val msg = data.getStringExtra("msg")
                if (msg != null)
                    showMessage(msg)
            }
            // Chains into game creation, reusing the cached gameTypes, which may still be null.
            // The result comes back under 1001 and leads to another refresh.
            if (requestCode == 1005) {
                startActivityForResult(GameCreationActivity.createIntent(
                        context, gameTypes), 1001)
            }
        }
    }
}
