/*
 * Lists the user's friends for a step-together challenge and starts a challenge against a chosen
 * one. loadPage fetches the friends in one request and rebuilds the list as a title item followed
 * by friend items, with available friends first. Tapping an available friend opens a confirm
 * dialog, whose positive action runs startChallenge. startChallenge fetches a game and opens
 * StepTogetherFragment inside NavigationActivity for a result. An invite button is overlaid at the
 * bottom of the layout, and needsRefresh makes every resume after the first response reload the
 * list; an OK result from a launched screen refreshes the list, passes OK to this activity's
 * caller and triggers back navigation.
 */
package com.cyteto.main.ui.steptogether

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.common.util.hide
import com.cyteto.main.model.Feature
import com.cyteto.main.model.social.FriendModel
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.FetchStepTogetherGameV2Response
import com.cyteto.main.network.response.steptogether.StepTogetherResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherFragment
import com.cyteto.main.ui.popups.AlertActionHandler
import com.cyteto.main.ui.popups.AlertPopupAction
import com.cyteto.main.ui.popups.AlertPopupFragment
import com.cyteto.main.ui.social.invite.InviteFragment

class StepTogetherFragment2 : OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>() {

    /**
     * Replaced by each friends response and cleared before every reload; stays null until the
     * first response arrives.
     */
    private var friends: ArrayList<FriendModel>? = null
    private var inviteButton: Button? = null

    /**
     * Backing list rebuilt on each load: the title item first, then one item per friend.
     */
    val items = ArrayList<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>()

    /**
     * Request codes are matched in onActivityResult; for either code, an OK result also triggers
     * back navigation.
     */
    private val challengeRequestCode = 1001
    private val inviteRequestCode = 1004

    // Set after the first load so the list is reloaded when the screen resumes
    private var needsRefresh: Boolean = false

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.MULTIPLAYER

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.HUB

    /**
     * Handler with an empty perform, used for the dialog's cancel action so that choosing it
     * starts nothing.
     */
    class CancelPopupAction : AlertActionHandler {
        override fun perform() {
        }
    }

    companion object {

        fun newInstance(): StepTogetherFragment2 {
            return StepTogetherFragment2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole friend list comes from a single request; loadPage ignores its page and
        // pageSize arguments.
        setPaginated(false)
    }

    override fun onResume() {
        super.onResume()

        // On the first resume the flag is still false, so only the initial load runs; each resume
        // after a response reloads the list.
        if (needsRefresh) {
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_white))
        // The large bottom padding lets the last rows scroll clear of the invite button overlaid
        // at the bottom.
        recyclerView.setPadding(
            0,
            0,
            0,
            resources.getDimensionPixelSize(R.dimen.common_margin_xxxlarge)
        )
        // Runs after super.onViewCreated so that the fragment's view exists for the lookup of
        // parent_layout.
        addInviteButton()
    }

    private fun addInviteButton() {
        val parent = this@StepTogetherFragment2.view
            ?.findViewById<FrameLayout>(com.myhealthsphere.challenger.R.id.parent_layout)
        // If parent_layout is absent, no button is created and inviteButton stays null, which the
        // null checks in loadPage allow for.
        if (parent != null) {
            // The ContextThemeWrapper applies the solid button style to a button created in code.
            inviteButton = Button(ContextThemeWrapper(parent.context, R.style.MO_Button_Solid))
            val paddingVertical = requireContext().resources.getDimensionPixelSize(R.dimen.common_button_padding)
            val paddingHorizontal = requireContext().resources.getDimensionPixelSize(R.dimen.common_margin_medium)

            inviteButton?.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

            inviteButton?.minHeight = requireContext().resources.getDimensionPixelSize(R.dimen.common_button_height)
            inviteButton?.background = requireContext().resources.getDrawable(R.drawable.background_blue_rounded_button)

            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val margin = parent.resources.getDimensionPixelSize(R.dimen.common_margin_medium_large)
            // Full width with side and bottom margins and no top margin, pinned to the bottom of
            // the FrameLayout above the list.
            params.setMargins(margin, 0, margin, margin)
            params.gravity = Gravity.BOTTOM
            inviteButton?.layoutParams = params
            inviteButton?.setText(R.string.step_together_invite_modal_invite_button)

            inviteButton?.setOnClickListener { openInviteScreen() }

            parent.addView(inviteButton)
        }
    }

    private fun openInviteScreen() {
        addFragment(InviteFragment.newInstance())
    }

    fun showConfirmChallengeDialog(friend: FriendModel) {
        var title = getString(R.string.step_together_confirm_challenge_title)
        // The string resource is a format template filled with the friend's display name.
        title = String.format(title, friend.toProfile.displayName)

        val challengeDialog = AlertPopupFragment
            .FACTORY
            .newInstance(title)

        val positiveAction = getString(R.string.step_together_confirm_challenge)
        val positiveHandler = AlertActionHandler { startChallenge(friend) }
        val okAction = AlertPopupAction(positiveAction, positiveHandler)
        val cancelAction = getString(R.string.step_together_cancel_challenge)
        val cancelHandler = CancelPopupAction()
        val cancelPopupAction = AlertPopupAction(cancelAction, cancelHandler)
        challengeDialog.primaryAction = okAction
        challengeDialog.secondaryAction = cancelPopupAction
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // to the activity.
        challengeDialog.show(childFragmentManager, null)
    }

    fun startChallenge(friend: FriendModel) {
        showLoading2()

        ApiClient.getInstance()
            .fetchStepTogetherGame(listOf(friend.id), object : Callback<FetchStepTogetherGameV2Response> {

                override fun onResponse(response: FetchStepTogetherGameV2Response?, error: ErrorResponse?) {
                    // The loading indicator is dismissed for every response, before success or
                    // failure is checked.
                    dismissProgressDelayed()

                    // A response without a game counts as failure; the error message shown may be
                    // null if no ErrorResponse came back.
                    if (response != null && response.game != null) {
                        val eventAttrs = HashMap<String, Any>()
                        eventAttrs["host_id"] = response.game.userProfileId
                        // A null invitee string becomes an empty string, so every analytics value
                        // is non-null.
                        eventAttrs["invitee_ids"] = response.game.inviteeIdString ?: ""
                        eventAttrs["game_id"] = response.game.id
                        Analytics.getInstance().sendEvent(Analytics.EVENT.START_STEP_TOGETHER_CHALLENGE, eventAttrs)

                        val frag = StepTogetherFragment.newInstance(response.game)
                        // The callback can arrive after the fragment is detached, and
                        // startActivityForResult on a detached fragment throws, so launching is
                        // skipped then.
                        if (isAdded) {
                            startActivityForResult(NavigationActivity.createIntentWithArgs(context, frag.javaClass, frag.arguments), challengeRequestCode)
                        }

                    } else {
                        showError(error?.localizedMessage)
                    }
                }
            })
    }

    override fun loadPage(page: Int, pageSize: Int) {
        ApiClient
            .getInstance()
            .fetchStepTogetherFriends(object : Callback<StepTogetherResponse> {
                override fun onResponse(response: StepTogetherResponse?, error: ErrorResponse?) {

                    // Returns only when the fragment is neither added nor visible.
                    if (!isAdded && !isVisible) {
                        return
                    }

                    // All previous rows are cleared before anything is added, so stale friends
                    // never stay on screen even when the request fails.
                    items.clear()
                    if (friends != null) {
                        friends!!.clear()
                    }
                    adapter.clear()
                    adapter.notifyDataSetChanged()

                    var invitationPoints: Int? = null

                    if (response != null) {
                        friends = response.friends
                        // Invitation points come from the "friends" feature settings and stay null
                        // when that feature is missing.
                        val repFeature = UserStore.getInstance().getFeatureByTag("friends")
                        if (repFeature != null) {
                            invitationPoints = repFeature.integerForSetting(Feature.Settings.INVITATIONPOINTS)
                        }
                        // The title item is told whether any friend is available; a null list
                        // counts as none.
                        items.add(StepTogetherTitleItem(invitationPoints, friends?.any { it.isAvailable } ?: false))

                        // A null or empty list hides the invite button and shows an empty state
                        // built from the invite description.
                        if (friends == null || friends!!.isEmpty()) {
                            if (inviteButton != null) {
                                (inviteButton as View).hide()
                            }
                            showError(
                                    getString(R.string.step_together_challenge_modal_button_title),
                                    getString(R.string.step_together_invite_friends_description),
                                    R.drawable.ic_no_empty_list_items
                            )
                        } else {
                            // sortedWith is stable and returns a new list, so friends keeps server
                            // order. For example, [B unavailable, A available, C available]
                            // becomes [A, C, B].
                            for (friend in friends!!.sortedWith(AvailabilityComparator())) {
                                items.add(StepTogetherFriendItem(friend))
                            }
                            showItems(items)
                        }
                    } else if (error != null) {
                        if (inviteButton != null) {
                            (inviteButton as View).hide()
                        }
                        showError(null, getString(R.string.error_message_generic_fetch), 0)
                    }

                    // Set whatever the outcome, so the next resume reloads even after a failed
                    // fetch.
                    needsRefresh = true
                }
            })
    }

    override fun createItemDecoration(context: Context): CustomFlexibleItemDecoration {
        val itemDecoration = CustomFlexibleItemDecoration(context)

        // Spacing for cells using the cell_standard_section layout, with offset 16, top edge off
        // and bottom edge on.
        itemDecoration.addItemViewType(
            R.layout.cell_standard_section,
            0)
            .withOffset(16)
            .withTopEdge(false)
            .withBottomEdge(true)

        return itemDecoration
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        // Assumes the clicked position maps to an adapter item.
        val item = adapter.getItem(position)!!
        if (item is StepTogetherFriendItem) {
            // Busy friends get a message instead of the confirm dialog.
            if (item.friend.isAvailable) {
                showConfirmChallengeDialog(item.friend)
            } else {
                showMessageResource(R.string.multiplayer_challenge_friends_error_in_a_challenge)
            }
        }
        // Returns true for every click, including clicks on the title item.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Cancelled or other results leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {

            onRefresh()

            // Passes OK on to whatever started this fragment's activity before back navigation is
            // triggered below.
            getActivity()?.setResult(Activity.RESULT_OK)

            if (requestCode == challengeRequestCode) {
                this@StepTogetherFragment2.activity?.onBackPressed()
            }
            if (requestCode == inviteRequestCode) {
                this@StepTogetherFragment2.activity?.onBackPressed()
            }
        }
    }
}
