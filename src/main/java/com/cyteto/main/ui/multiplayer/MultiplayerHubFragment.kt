/*
 * Builds the multiplayer hub list from one fetch: a single pending-invitations card, a streak tour
 * card, one row per streak game under a friends header, and competition rows under a community
 * header. Clicks start activities with request codes 1001, 1002, 1003 or 1005. onActivityResult
 * refreshes on any OK result and picks a message by code. gameTypes and gameInvitations from the
 * latest fetch are kept for those later click and result handlers. A refresh also runs whenever a
 * step sync status event arrives.
 */
package com.cyteto.main.ui.multiplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.multiplayer.CompetitionsAppLink
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.flexibleitems.headers.SectionItem
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.core.Application
import com.cyteto.main.model.event.StepSyncStatusChangedEvent
import com.cyteto.main.model.multiplayer.game.GameInvitationModel
import com.cyteto.main.model.multiplayer.game.GameModel
import com.cyteto.main.model.multiplayer.game.GameStreakModel
import com.cyteto.main.model.multiplayer.game.GameTypeModel
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.FetchMultiplayerResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.multiplayer.game.GameActivity
import com.cyteto.main.ui.multiplayer.game.GameCreationActivity
import com.cyteto.main.ui.multiplayer.game.GameInviteSummary
import com.cyteto.main.ui.multiplayer.game.InvitationsFragment
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import io.reactivex.functions.Consumer

class MultiplayerHubFragment : OptimityRecyclerFragment<AbstractFlexibleItem<*>>() {
    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.MULTIPLAYER

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.HUB

    /**
     * Header shared by the invite, tour and streak items; it is built in onCreate with id 0, while
     * communityHeader gets id 1.
     */
    private var friendsHeader: SectionItem? = null
    private var communityHeader: SectionItem? = null

    /**
     * Set from each successful fetch and null before one arrives; passed to GameCreationActivity
     * from both the tour click and the 1005 result.
     */
    private var gameTypes: ArrayList<GameTypeModel>? = null

    /**
     * Latest fetched invitations; the pending-invite click reads this cache, not the item, to
     * choose between one summary and the full list.
     */
    private var gameInvitations: ArrayList<GameInvitationModel>? = null

    /**
     * page and pageSize are unused because onCreate turns pagination off, so each call fetches the
     * whole hub.
     */
    override fun loadPage(page: Int, pageSize: Int) {
        ApiClient.getInstance().fetchMultiplayer(object : Callback<FetchMultiplayerResponse?> {
            override fun onResponse(data: FetchMultiplayerResponse?, error: ErrorResponse?) {
                // Returns only when the fragment is both not added and not visible; a late
                // response otherwise goes on to build items and call getString.
                if (!isAdded && !isVisible) {
                    return
                }

                if (data != null) {
                    val items = ArrayList<AbstractFlexibleItem<*>>()

                    // Cached before the items are built, so later clicks use the same data the
                    // list shows.
                    gameTypes = data.gameTypes
                    gameInvitations = data.invitations

                    // All invitations collapse into one card, whether there is one invitation or
                    // many.
                    if (data.invitations != null && !data.invitations!!.isEmpty()) {
                        val pendingMatchesItem = MultiplayerPendingInviteItem(data.invitations)
                        pendingMatchesItem.setHeader(friendsHeader)
                        items.add(pendingMatchesItem)
                    }

                    if (!data.hasActiveStreaks()) {
                        val streakTourItem = MultiplayerStreakTourItem()
                        streakTourItem.setHeader(friendsHeader)
                        items.add(streakTourItem)
                    }

                    // Only games whose inner game is a GameStreakModel get a row; any other game
                    // type is skipped.
                    if (data.games != null && !data.games!!.isEmpty()) {
                        for (game in data.games!!) {
                            if (game.game is GameStreakModel) {
                                val streakItem = MultiplayerStreakItem(game)
                                streakItem.setHeader(friendsHeader)
                                items.add(streakItem)
                            }
                        }
                    }

                    if (data.competitions != null) {
                        for (competition in data.competitions!!) {
                            val competitionItem = MultiplayerCompetitionItem(competition)
                            competitionItem.setHeader(communityHeader)
                            items.add(competitionItem)
                        }
                    }

                    // Item order is invites, tour, streaks, then competitions, with headers
                    // attached per item.
                    showItems(items)
                } else if (error != null) {
                    showError(null, getString(R.string.error_message_generic_fetch), 0)
                }
            }
        })
    }

    override fun createItemDecoration(context: Context): CustomFlexibleItemDecoration {
        val decoration = CustomFlexibleItemDecoration(context)
        decoration.addItemViewType(R.layout.cell_multiplayer_header, 0)
        decoration.addItemViewType(R.layout.cell_standard_section, 0)
        decoration.withOffset(16)
        decoration.withEdge(true)
        return decoration
    }

    /**
     * Non-OK results do nothing beyond super; every OK result first triggers onRefresh, then shows
     * a message chosen by the code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            onRefresh()
            if (requestCode == 1001) {
                showMessageResource(R.string.streaks_invite_success)
            }
            if (requestCode == 1002) {
                showMessageResource(R.string.streaks_accept_invite_success)
            }
            if (requestCode == 1003 && null != data) {
                // 1003 comes from a streak's GameActivity; only a non-null "msg" extra is shown.
                data.getStringExtra("msg")?.let { showMessage(it) }
            }
            if (requestCode == 1005) {
                // 1005 comes back from the streak tour. It chains into game creation under 1001,
                // so a later OK shows the invite success message. Example: tour OK gives 1005,
                // creation opens, creation OK gives 1001, then a refresh and
                // streaks_invite_success.
                startActivityForResult(GameCreationActivity.createIntent(context, gameTypes), 1001)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A single fetch returns the whole hub.
        setPaginated(false)
        title2 = getString(R.string.home_challenges)

        friendsHeader = SectionItemBuilder().withTitleResource(R.string.multiplayer_section_friends).withId(0).build()
        communityHeader =
            SectionItemBuilder().withTitleResource(R.string.multiplayer_section_community).withId(1).build()

        // Each step sync status change reloads the hub.
        subscribeEvent(StepSyncStatusChangedEvent::class.java, object : Consumer<StepSyncStatusChangedEvent> {
            override fun accept(event: StepSyncStatusChangedEvent) {
                onRefresh()
            }
        })
        // Observes the unique "googleFitSync" work with this fragment as lifecycle owner; the
        // observer only logs.
        WorkManager.getInstance(Application.getInstanceOrNull()).getWorkInfosForUniqueWorkLiveData("googleFitSync")
            .observe(this, WorkInfoObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_offwhite))
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        // The !! throws if the adapter has no item at this position.
        val item = adapter.getItem(position)!!

        if (item is MultiplayerStreakItem) {
            val streakActivityIntent =
                GameActivity.createIntent(context, item.data.idOrTag, item.data as GameModel)
            startActivityForResult(streakActivityIntent, 1003)
        } else if (item is MultiplayerStreakTourItem) {
            val userStore = UserStore.getInstance()
            // Show the streak tour first when it is still pending, then continue to game creation.
            if (userStore.userPreferences.shouldShowStreakTour()) {
                startActivityForResult(
                    NavigationActivity.createIntent(
                        context,
                        MultiplayerStreakTourFragment::class.java
                    ), 1005
                )
            } else {
                startActivityForResult(GameCreationActivity.createIntent(context, gameTypes), 1001)
            }
        } else if (item is MultiplayerPendingInviteItem) {
            // With no cached invitations, the click does nothing. One invitation opens its summary
            // directly, and more open InvitationsFragment. Both paths use 1002, so success shows
            // the accept message.
            if (gameInvitations != null && !gameInvitations!!.isEmpty()) {
                if (gameInvitations!!.size == 1) {
                    val gameInvitationModel = gameInvitations!![0]
                    val summary = GameInviteSummary.newInstance(gameInvitationModel.idOrTag, gameInvitationModel)

                    val streakActivityIntent = NavigationActivity.createIntentWithArgs(
                        context, summary.javaClass, summary.arguments
                    )
                    startActivityForResult(streakActivityIntent, 1002)
                } else {
                    val fragment = InvitationsFragment.newInstance(gameInvitations)
                    val streakActivityIntent =
                        NavigationActivity.createIntentWithArgs(context, fragment.javaClass, fragment.arguments)
                    startActivityForResult(streakActivityIntent, 1002)
                }
            }
        } else if (item is MultiplayerCompetitionItem) {
            // A competition click only tracks the app link, and only for a card with a season.
            item.data.season?.let { season ->
                AppLinkFactory.track(analyticsFeature, screen, CompetitionsAppLink(season.id.toString()))
            }
        }
        // Every click is reported as handled, including competitions without a season.
        return true
    }

    override fun onRefresh() {
        super.onRefresh()
        // Runs after the base refresh, which also applies to refreshes triggered from
        // onActivityResult and sync events.
        UserStore.getInstance().onUserRequestFinished()
    }

    // Logs the state of the Google Fit sync work.
    object WorkInfoObserver : Observer<List<WorkInfo>> {
        /**
         * Logs each work entry's id, state and its "Lastrun" output string, with a fallback text
         * when that key is missing.
         */
        override fun onChanged(workInfos: List<WorkInfo>) {
            for (workInfo in workInfos) {
                Log.d("workInfo", "Start output")
                Log.d("workInfo", workInfo.getId().toString())
                Log.d("workInfo", workInfo.getState().toString())
                Log.d("workInfo", workInfo.getOutputData().getString("Lastrun") ?: "No value found")
                Log.d("workInfo", "End output")
            }
        }
    }
}
