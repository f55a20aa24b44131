/*
 * Shows the game invitations passed in through newInstance as rows under a streaks header, keeping
 * only streak games that have a host. A click opens GameInviteSummary inside this screen through
 * addFragment. While the streak tour is still pending, the click first launches the tour and
 * remembers the row position. onActivityResult then reopens that row's invitation. The position
 * survives recreation through the saved instance state.
 */
package com.cyteto.main.ui.multiplayer.game

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder
import com.cyteto.main.common.flexibleitems.item.StandardListItem
import com.cyteto.main.common.flexibleitems.item.StandardListItemBuilder
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.model.multiplayer.game.GameInvitationModel
import com.cyteto.main.model.multiplayer.game.GameStreakModel
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.multiplayer.MultiplayerStreakTourFragment

class InvitationsFragment : OptimityRecyclerFragment<StandardListItem>() {

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.MULTIPLAYER

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.INVITATIONS

    /**
     * Every row shares this header; its id comes from STREAKS_SECTION_ID.
     */
    private val streaksHeader = SectionItemBuilder().withTitleResource(R.string.streaks_section_title)
        .withId(STREAKS_SECTION_ID).build()

    /**
     * Adapter position of the row clicked before the tour started, or -1 when none; only the tour
     * branch sets it.
     */
    private var selectedItem = -1

    override fun loadPage(page: Int, pageSize: Int) {
        // Without arguments or the "invites" key nothing is shown; entries that are not
        // GameInvitationModel are dropped by filterIsInstance.
        val invites = arguments?.getSerializable("invites") as ArrayList<*>?
        if (invites != null) {
            val invitations = invites.filterIsInstance<GameInvitationModel>()
            val items = ArrayList<StandardListItem>()
            // Example: three invitations, one non-streak and one without a host, give a single
            // row.
            items.addAll(invitations.filter { it.game is GameStreakModel && it.game?.host != null }
                .mapNotNull { createInvitationItem(it) })
            showItems(items)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == GAME_TOUR_REQUEST_CODE -> {
                // Relies on selectedItem still pointing at a row; the !! throws if the adapter has
                // no item there.
                val item = adapter.getItem(selectedItem)!!
                if (item is StandardListItem && item.tag is GameInvitationModel) {
                    val gameInvitationModel = item.tag as GameInvitationModel

                    val summary =
                        GameInviteSummary.newInstance(gameInvitationModel.idOrTag, item.tag as GameInvitationModel)
                    addFragment(summary)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the position saved before recreation, so a tour result still finds its row.
        selectedItem = savedInstanceState?.getInt(SELECTED_ITEM_KEY, -1) ?: -1
        title2 = getString(R.string.streaks_friend_invite_title)
        setPaginated(false)
        // The rows come only from arguments, so there is nothing to refresh.
        setRefreshEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_ITEM_KEY, selectedItem)
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        val item = adapter.getItem(position)!!
        // Never changed, so this method returns false on every path.
        var handled = false
        val userStore = UserStore.getInstance()
        // The clicked invitation is opened once the pending streak tour has been completed.
        if (userStore.userPreferences.shouldShowStreakTour()) {
            selectedItem = position
            startActivityForResult(
                NavigationActivity.createIntent(context, MultiplayerStreakTourFragment::class.java),
                GAME_TOUR_REQUEST_CODE
            )
        } else if (item is StandardListItem && item.tag is GameInvitationModel) {
            val gameInvitationModel = item.tag as GameInvitationModel
            val summary = GameInviteSummary.newInstance(gameInvitationModel.idOrTag, item.tag as GameInvitationModel)
            addFragment(summary)
        }
        return handled
    }

    private fun createInvitationItem(gameInvitation: GameInvitationModel): StandardListItem? {
        val itemBuilder = StandardListItemBuilder()

        val game = gameInvitation.game

        itemBuilder.withTitle(game?.host?.fullname)
        itemBuilder.withSubtitle(getString(R.string.streaks_friend_has_invited_you))
        itemBuilder.withRounded(true)
        itemBuilder.withImage(game?.host?.avatar)
        // A missing host gives 0 as the image resource.
        itemBuilder.withImageRes(game?.host?.noodle ?: 0)
        // The invitation is stored as the tag; the click and tour-result paths read it back to
        // build the summary.
        itemBuilder.withTag(gameInvitation)
        itemBuilder.withId(gameInvitation.gameId)

        itemBuilder.withHeader(streaksHeader)

        return itemBuilder.build()
    }

    companion object {

        private const val STREAKS_SECTION_ID = 0

        private const val SELECTED_ITEM_KEY = "selectedItem"

        /**
         * Only this code is handled in onActivityResult; other results are left to super.
         */
        private const val GAME_TOUR_REQUEST_CODE = 10000

        /**
         * Stores the list as a Serializable under "invites", the key loadPage reads; a null list
         * leads to an empty screen.
         */
        fun newInstance(invitations: ArrayList<GameInvitationModel>?): InvitationsFragment {
            val args = Bundle()
            args.putSerializable("invites", invitations)

            val fragment = InvitationsFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
