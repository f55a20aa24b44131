/*
 * Shows the intro screen for a Step Together challenge in one of two modes: a game type the user
 * can start, or an invitation the user can accept or decline. The factory methods put an id, a
 * serialized game type or a serialized invitation into the arguments. onActivityCreated reads
 * them, and fetches the invitation or game type over the API when only an id is given. The result
 * is stored in gameType or invitation, and updateLayoutForState then binds the views for whichever
 * is set, preferring gameType. Accepting or declining responds through the API, logs an analytics
 * event, sets RESULT_OK on the hosting activity and, on success, closes the screen.
 */
package com.cyteto.main.ui.stepTogetherIntro

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.chrometab.ChromeTabCallback
import com.cyteto.main.common.chrometab.ChromeTabLauncher
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.*
import com.cyteto.main.database.repository.StepTogetherGameRepository
import com.cyteto.main.model.multiplayer.game.GameInvitationV2Model
import com.cyteto.main.model.multiplayer.game.GameTypeV2Model
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.FetchGameInvitationV2Response
import com.cyteto.main.network.response.multiplayer.FetchGameTypeV2Response
import com.cyteto.main.network.response.multiplayer.StepTogetherInviteResponse
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherFragment
import com.cyteto.main.ui.popups.AlertActionHandler
import com.cyteto.main.ui.popups.AlertPopupAction
import com.cyteto.main.ui.popups.AlertPopupFragment
import com.cyteto.main.ui.social.invite.InviteFragment
import com.cyteto.main.ui.steptogether.StepTogetherFragment2
import java.util.HashMap
import android.widget.TextView
import org.koin.android.ext.android.inject

class StepTogetherIntroFragment : BaseFragment() {

    /**
     * Set from the GAME_TYPE argument or a fetched game type; when non-null it takes precedence
     * over invitation in updateLayoutForState.
     */
    var gameType: GameTypeV2Model? = null
    /**
     * Set from the GAME_INVITE argument or by fetchInvitation; acceptInvite and declineInvite
     * return at once while it is null.
     */
    var invitation: GameInvitationV2Model? = null
    /**
     * Starts true, so a game type passed without HAS_FRIENDS gets the challenge-a-friend button
     * and the rules link; false switches to the invite-friends path and hides the rules text.
     */
    var hasFriends: Boolean = true
    /**
     * Injected lazily through Koin; only pageLimit and retryLimit are read, as fallbacks when a
     * game's milestone or duration is null.
     */
    private val defaults: StepTogetherGameRepository by inject()

    companion object Factory {
        // The one id serves two lookups: with isInvite true it is an invitation id, otherwise a
        // game type id. For example newInstanceById(42, false) ends in fetchGameType(42), which
        // sends "42" to the API.
        fun newInstanceById(inviteId: Int, isInvite: Boolean): StepTogetherIntroFragment {
            val fragment = StepTogetherIntroFragment()
            val arguments = Bundle()
            arguments.putInt("GAME_INVITE_ID", inviteId)
            arguments.putBoolean("IS_INVITE", isInvite)
            fragment.arguments = arguments
            return fragment
        }

        /** The invitation screen under the name the invites list uses. */
        fun newInstance(gameInvite: GameInvitationV2Model) = newInstanceForInvitation(gameInvite)

        // The whole invitation travels serialized in the arguments, so no network call is made and
        // readGameArguments binds it directly.
        fun newInstanceForInvitation(gameInvite: GameInvitationV2Model): StepTogetherIntroFragment {
            val fragment = StepTogetherIntroFragment()
            val arguments = Bundle()
            arguments.putSerializable("GAME_INVITE", gameInvite)
            fragment.arguments = arguments
            return fragment
        }

        // hasFriends is stored as its own argument; readGameArguments reads it before the game
        // type so the rules-link choice sees the passed value.
        fun newInstanceForGameType(gameType: GameTypeV2Model, hasFriends: Boolean): StepTogetherIntroFragment {
            val fragment = StepTogetherIntroFragment()
            val arguments = Bundle()
            arguments.putSerializable("GAME_TYPE", gameType)
            arguments.putBoolean("HAS_FRIENDS", hasFriends)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The layout given here is the one whose view ids the lookup properties at the end of the file
     * search.
     */
    override fun createConfig(): com.github.programmerr47.navigation.c<*> =
        com.github.programmerr47.navigation.b.o.a(R.layout.multiplayer_step_together_intro_fragment)

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.MULTIPLAYER

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.STEP_TOGETHER

    /**
     * setupHeader runs before the arguments are read, so gameType and invitation are still null
     * there unless assigned from outside; the bind methods later overwrite the title and
     * description. The presence of GAME_INVITE_ID alone selects the network path; otherwise the
     * serialized GAME_TYPE or GAME_INVITE arguments are used.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupHeader()
        if (arguments != null) {
            if (requireArguments().containsKey("GAME_INVITE_ID")) {
                loadInviteArguments()
            } else {
                readGameArguments()
            }
        }
    }

    /**
     * IS_INVITE reads as false when absent, in which case the id is treated as a game type id.
     */
    private fun loadInviteArguments() {
        val inviteId = requireArguments().getInt("GAME_INVITE_ID")
        val isInvite = requireArguments().getBoolean("IS_INVITE")
        if (isInvite) {
            fetchInvitation(inviteId)
        } else {
            fetchGameType(inviteId)
        }
    }

    /**
     * Shows a loading indicator and hides it with dismissProgressDelayed in the callback. On
     * success it stores the invitation, wires the rules link from its game's game type and binds
     * the views; without an invitation it shows the error message and closes the screen.
     */
    private fun fetchInvitation(inviteId: Int) {
        showLoading2()
        val api = ApiClient.api
        api.fetchStepTogetherInvite(inviteId, object : Callback<StepTogetherInviteResponse> {
            override fun onResponse(response: StepTogetherInviteResponse?, error: ErrorResponse?) {
                // The callback is skipped only when the fragment is neither added nor visible.
                if (!isAdded && !isVisible) {
                    return
                }
                dismissProgressDelayed()
                if (response?.invitation != null) {
                    invitation = response.invitation
                    setRulesLink(invitation?.game?.gameType?.rulesUrlString)
                    updateLayoutForState()
                } else {
                    showError(error?.localizedMessage)
                    closeScreen()
                }
            }
        })
    }

    /**
     * Works like fetchInvitation, but sends the id as a string and also takes hasFriends from the
     * response. Views are bound before the rules link is handled; without friends the rules text
     * stays hidden.
     */
    private fun fetchGameType(gameTypeId: Int) {
        showLoading2()
        val api = ApiClient.api
        api.fetchGameType(gameTypeId.toString(), object : Callback<FetchGameTypeV2Response> {
            override fun onResponse(response: FetchGameTypeV2Response?, error: ErrorResponse?) {
                if (!isAdded && !isVisible) {
                    return
                }
                dismissProgressDelayed()
                if (response?.gameType != null) {
                    gameType = response.gameType
                    hasFriends = response.hasFriends()
                    updateLayoutForState()
                    if (hasFriends) {
                        setRulesLink(gameType?.rulesUrlString)
                    } else {
                        rules_textview?.hide()
                    }
                } else {
                    showError(error?.localizedMessage)
                    closeScreen()
                }
            }
        })
    }

    /**
     * Does nothing until gameType is set; the game type itself is not passed to the next screen.
     */
    private fun openChallengeFriendScreen() {
        if (gameType == null) {
            return
        }
        val stepTogetherFragment = StepTogetherFragment2.newInstance()
        addFragment(stepTogetherFragment)
    }

    private fun openInviteFriendsScreen() {
        addFragment(InviteFragment.newInstance())
    }

    /**
     * A null link hides the rules text and returns early; any other link makes it visible. A click
     * handler that opens the link in a Custom Tab is attached only when isValidUrl accepts it.
     */
    private fun setRulesLink(rulesLink: String?) {
        if (rulesLink == null) {
            rules_textview?.hide()
            return
        } else {
            rules_textview?.show()
        }
        if (rulesLink == null) {
            footer_textview?.hide()
        } else if (rulesLink.isValidUrl()) {
            rules_textview?.setOnClickListener {
                val tabBuilder = CustomTabsIntent.Builder().build()
                ChromeTabLauncher.launch(activity, tabBuilder, Uri.parse(rulesLink), ChromeTabCallback())
            }
        }
    }

    /**
     * Sets the title, fills the subtitle from gameType or else from invitation, wires the close
     * button and styles the rules text. For an invitation whose game has no milestone,
     * defaults.pageLimit is used, and a missing duration becomes 0.
     */
    private fun setupHeader() {
        title_textview?.setText(R.string.step_together_title)

        gameType?.let {
            val milestone = it.milestone
            description_textview?.text = getString(R.string.step_together_subtitle).format(milestone, it.maxIntervals)
        } ?: invitation?.let {
            val milestone = invitation?.game?.milestone ?: defaults.pageLimit
            description_textview?.text = getString(R.string.step_together_subtitle).format(milestone, invitation?.game?.maxIntervals ?: 0)
        }

        close_button?.setOnClickListener {
            closeScreen()
        }
        this.applyRulesLinkStyle()
    }

    /**
     * Closing does not return early: with both fields null, neither branch below binds anything.
     * The let result is Unit and never null, so the invitation branch runs only when gameType is
     * null.
     */
    private fun updateLayoutForState() {
        if (gameType == null && invitation == null) {
            closeScreen()
        }

        gameType?.let {
            bindGameTypeViews()
        } ?: invitation?.let {
            bindInvitationViews()
        }
    }

    /**
     * Underlines the whole rules string and colours it with color_primary; both spans run from
     * index 0 to the text length. Only the text is set here; the click handler comes from
     * setRulesLink.
     */
    private fun applyRulesLinkStyle() {
        val text = getString(R.string.multiplayer_prechallenge_learn_about_rules)
        val rulesMessage = SpannableString(text)
        rulesMessage.setSpan(UnderlineSpan(), 0, text.length, 0)
        rulesMessage.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_primary)), 0, text.length, 0)
        rules_textview?.text = rulesMessage
    }

    /**
     * Only the primary action calls declineInvite; cancel uses NoOpPopupAction. The popup is shown
     * on childFragmentManager with no tag.
     */
    private fun showDeclineDialog() {
        val message = getString(R.string.multiplayer_challenge_decline_invite_alert)
        val popup = AlertPopupFragment.newInstance(message)
        val primaryAction = AlertPopupAction(getString(R.string.multiplayer_challenge_decline_invite_alert_decline), object : AlertActionHandler {
            override fun perform() {
                declineInvite()
            }
        })
        val secondaryAction = AlertPopupAction(getString(R.string.common_cancel), NoOpPopupAction())
        popup.primaryAction = primaryAction
        popup.secondaryAction = secondaryAction
        popup.show(childFragmentManager, null)
    }

    /**
     * Sends an accept for the current invitation. A response without an invitation or game shows
     * the error and leaves the screen open.
     */
    private fun acceptInvite() {
        if (invitation == null) {
            return
        }
        val api = ApiClient.api
        api.respondToGameInvitationV2(invitation!!.id, true, object : Callback<FetchGameInvitationV2Response> {
            override fun onResponse(response: FetchGameInvitationV2Response?, error: ErrorResponse?) {
                // Unlike the fetch callbacks, this one is skipped whenever the fragment is not
                // added, since the steps below need requireContext.
                if (!isAdded) {
                    return
                }
                if (response?.gameInvitation == null || response?.gameInvitation?.game == null) {
                    showError(error?.localizedMessage)
                    return
                }

                // A missing host id falls back to -1L and missing invitee ids to an empty string;
                // the invite id comes from the response, not from the local invitation.
                val eventValues = HashMap<String, Any>()
                eventValues.put("host_id", response?.gameInvitation?.game?.userProfileId
                        ?: -1L)
                eventValues.put("invitee_ids", response?.gameInvitation?.game?.inviteeIdString
                        ?: "")
                eventValues.put("game_invite_id", response?.gameInvitation?.id!!)
                Analytics.getInstance().sendEvent(Analytics.EVENT.ACCEPT_STEP_TOGETHER_CHALLENGE, eventValues)

                // The challenge screen opens in a NavigationActivity built from the fragment's
                // class and arguments. RESULT_OK is set before closeScreen, so a caller of this
                // activity receives it when closing finishes the activity.
                val challengeFragment = StepTogetherFragment.newInstance(response?.gameInvitation?.game!!)
                val intent = NavigationActivity.createIntentWithArgs(requireContext(), challengeFragment.javaClass, challengeFragment.arguments)
                activity?.setResult(Activity.RESULT_OK)
                startActivity(intent)
                closeScreen()
            }
        })
    }

    /**
     * Sends a decline. For any non-null response it logs the decline event from the local
     * invitation's values, sets RESULT_OK and closes. A null response also sets RESULT_OK but only
     * shows the error, leaving the screen open.
     */
    private fun declineInvite() {
        if (invitation == null) {
            return
        }
        val api = ApiClient.api
        api.respondToGameInvitationV2(invitation!!.id, false, object : Callback<FetchGameInvitationV2Response> {
            override fun onResponse(response: FetchGameInvitationV2Response?, error: ErrorResponse?) {
                if (response != null) {
                    val eventValues = HashMap<String, Any>()
                    eventValues.put("host_id", invitation?.game?.userProfileId
                            ?: -1L)
                    eventValues.put("invitee_ids", invitation?.game?.inviteeIdString
                            ?: "")
                    eventValues.put("game_invite_id", invitation?.id ?: -1L)
                    Analytics.getInstance().sendEvent(Analytics.EVENT.DECLINE_STEP_TOGETHER_CHALLENGE, eventValues)

                    activity?.setResult(Activity.RESULT_OK)
                    closeScreen()
                } else {
                    activity?.setResult(Activity.RESULT_OK)
                    showError(error?.localizedMessage)
                }
            }
        })
    }

    /**
     * Fills the screen for a game type the user can start, then logs
     * STEP_TOGETHER_PRE_CHALLENGE_VIEWED with the game type id, or -1L when it is absent.
     */
    private fun bindGameTypeViews() {
        top_imageview?.setLocalImage(R.drawable.play_along_onboarding_intro_top)
        participant_count?.show()
        participant_count?.text = gameType?.minPlayers.toString()

        // Null values fall back to the injected defaults: milestone to pageLimit and duration to
        // retryLimit. The two fill the subtitle's format arguments in that order.
        val milestone = gameType?.milestone ?: defaults.pageLimit
        val duration = gameType?.maxIntervals ?: defaults.retryLimit

        title_textview?.text = getString(R.string.step_together_title)
        description_textview?.text = getString(R.string.step_together_subtitle).format(milestone, duration)

        // The day count uses maxIntervals directly, or 0 when it is missing, rather than the
        // retryLimit fallback. For example, 7 intervals picks the plural form for 7 from
        // common_unit_days.
        duration_count?.setPluralText(gameType?.maxIntervals?.toInt() ?: 0, R.plurals.common_unit_days)
        gem_textview?.text = gameType?.milestoneResources.toString()
        secondary_button?.hide()
        primary_button?.show()
        // With friends the single button starts a challenge. Without friends, a bold footer
        // appears and the button opens the invite-friends screen instead. The secondary button is
        // hidden in both cases.
        if (hasFriends) {
            primary_button?.setText(R.string.multiplayer_card_challenge_a_friend)
            primary_button?.setOnClickListener {
                openChallengeFriendScreen()
            }
        } else {
            footer_textview?.show()
            footer_textview?.setText(R.string.multiplayer_prechallenge_to_get_started)
            footer_textview?.setBold()
            primary_button?.setText(R.string.step_together_invite_modal_invite_button)
            primary_button?.setOnClickListener {
                openInviteFriendsScreen()
            }
        }

        val eventValues = HashMap<String, Any>()
        eventValues.put("game_type_id", gameType?.id ?: -1L)
        Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_PRE_CHALLENGE_VIEWED, eventValues)
    }

    /**
     * Fills the screen for a received invitation: the host's image drawn as a circle, a title with
     * the host's name, and accept and decline buttons. It then logs the same viewed event, keyed
     * by the invite id.
     */
    private fun bindInvitationViews() {
        // Host player's image
        top_imageview?.setImageSource(invitation?.game?.hostPlayer?.assetWrapper)

        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        (top_imageview?.hierarchy as GenericDraweeHierarchy?)?.setRoundingParams(roundingParams)
        participation_layout?.hide()

        // Here the milestone is the game's milestoneResources, not its milestone, and falls back
        // to pageLimit; duration falls back to retryLimit.
        val milestone = invitation?.game?.milestoneResources ?: defaults.pageLimit
        val duration = invitation?.game?.maxIntervals ?: defaults.retryLimit

        // Title
        title_textview?.let {
            val title = getString(R.string.step_together_challenged_view_request_title).format(invitation?.game?.hostPlayer?.displayName ?: "")
            it.text = title
        }

        // Description with highlighted value
        val descriptionString = getString(R.string.multiplayer_prechallenge_invitation_gem_description).format(duration)
        // The description string is formatted with the duration only; the milestone is handed to
        // highlightText together with a colour and a text size.
        description_textview?.text = descriptionString.highlightText(milestone, color = R.color.color_dark_text, highlightSize = resources.getDimension(R.dimen.common_font_subtext))

        // As in the game type view, the day count ignores the retryLimit fallback and shows 0 when
        // maxIntervals is missing.
        duration_count?.setPluralText(invitation?.game?.maxIntervals ?: 0, R.plurals.common_unit_days)
        gem_textview?.text = invitation?.game?.milestoneResources.toString()

        primary_button?.show()
        secondary_button?.show()

        // Accept responds at once, while decline goes through a confirmation popup first.
        primary_button?.setOnClickListener { acceptInvite() }
        secondary_button?.setOnClickListener { showDeclineDialog() }

        val eventValues = HashMap<String, Any>()
        eventValues.put("game_invite_id", invitation?.id ?: -1L)
        Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_PRE_CHALLENGE_VIEWED, eventValues)
    }

    /**
     * HAS_FRIENDS is read first so the GAME_TYPE branch can decide on the rules link. A value of
     * the wrong type leaves a field null because of the safe cast. If both GAME_TYPE and
     * GAME_INVITE are present, both fields are set, the later setRulesLink call for the invitation
     * decides the rules text, and updateLayoutForState binds the game type.
     */
    private fun readGameArguments() {
        if (requireArguments().containsKey("HAS_FRIENDS")) {
            hasFriends = requireArguments().getBoolean("HAS_FRIENDS")
        }
        if (requireArguments().containsKey("GAME_TYPE")) {
            gameType = requireArguments().getSerializable("GAME_TYPE") as? GameTypeV2Model
            if (hasFriends) {
                setRulesLink(gameType?.rulesUrlString)
            } else {
                rules_textview?.hide()
            }
        }
        if (requireArguments().containsKey("GAME_INVITE")) {
            invitation = requireArguments().getSerializable("GAME_INVITE") as? GameInvitationV2Model
            setRulesLink(invitation?.game?.gameType?.rulesUrlString)
        }
        updateLayoutForState()
    }

    /**
     * Inside MainActivity the fragment leaves through navigateBack; in any other host the whole
     * activity finishes.
     */
    private fun closeScreen() {
        if (activity is MainActivity) {
            navigateBack()
        } else {
            activity?.finish()
        }
    }

    /**
     * Serves as the cancel action of the decline popup; perform does nothing.
     */
    class NoOpPopupAction : AlertActionHandler {

        override fun perform() {

        }
    }
}

// Views of multiplayer_step_together_intro_fragment (were kotlinx.android.synthetic properties).
private val StepTogetherIntroFragment.close_button get() = view?.findViewById<android.view.View>(R.id.close_button)
/**
 * Each property calls findViewById on every read and is null while the fragment has no view, which
 * is why every use goes through a safe call.
 */
private val StepTogetherIntroFragment.description_textview get() = view?.findViewById<TextView>(R.id.description_textview)
private val StepTogetherIntroFragment.duration_count get() = view?.findViewById<TextView>(R.id.duration_count)
private val StepTogetherIntroFragment.footer_textview get() = view?.findViewById<TextView>(R.id.footer_textview)
private val StepTogetherIntroFragment.gem_textview get() = view?.findViewById<TextView>(R.id.gem_textview)
private val StepTogetherIntroFragment.participant_count get() = view?.findViewById<TextView>(R.id.participant_count)
private val StepTogetherIntroFragment.participation_layout get() = view?.findViewById<android.view.View>(R.id.participation_layout)
private val StepTogetherIntroFragment.primary_button get() = view?.findViewById<android.widget.Button>(R.id.primary_button)
private val StepTogetherIntroFragment.rules_textview get() = view?.findViewById<TextView>(R.id.rules_textview)
private val StepTogetherIntroFragment.secondary_button get() = view?.findViewById<android.widget.Button>(R.id.secondary_button)
private val StepTogetherIntroFragment.title_textview get() = view?.findViewById<TextView>(R.id.title_textview)
private val StepTogetherIntroFragment.top_imageview get() = view?.findViewById<com.cyteto.main.common.view.MODraweeView>(R.id.top_imageview)
