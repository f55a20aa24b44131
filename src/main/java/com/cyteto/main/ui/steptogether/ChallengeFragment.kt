/*
 * Shows a challenge screen for a friend, built from a FriendModel in the arguments. It has two
 * states, chosen by whether the friend has a game model. With a game, it shows a join request, a
 * reward line from buildRewardText, and an accept button that sends the game player's id to
 * ApiClient.contentService.acceptChallenge. Without a game, it shows a plain challenge view whose
 * button only finishes the activity with RESULT_OK. A rules button opens the game type's rules URL
 * in a Custom Tab and is visible only when that URL exists. A successful acceptance also finishes
 * with RESULT_OK.
 */
package com.cyteto.main.ui.steptogether

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.chrometab.ChromeTabCallback
import com.cyteto.main.common.chrometab.ChromeTabLauncher
import com.cyteto.main.common.fragments.DataModelFragment
import com.cyteto.main.common.util.CustomTypefaceSpan
import com.cyteto.main.common.util.IconFontUtil
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.social.FriendModel
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.store.UserStore
import java.text.NumberFormat

class ChallengeFragment : DataModelFragment<FriendModel>() {

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.TUTORIAL

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.COMPETITION

    @BindView(R.id.primary_image_view)
    internal lateinit var headerImageView: MODraweeView

    @BindView(R.id.title_textview)
    internal lateinit var titleTextView: TextView
    @BindView(R.id.body_textview)
    internal lateinit var bodyTextView: TextView
    @BindView(R.id.primary_button)
    internal lateinit var primaryButton: Button

    @BindView(R.id.secondary_button)
    internal lateinit var secondaryButton: Button

    override fun createConfig(): c<*> {
        return b.o.a(R.layout.fragment_step_together_challenge).apply {
            s()
            t(R.layout.toolbar_overlay)
        }
    }

    override fun loadData() {

    }

    @OnClick(R.id.primary_button)
    fun onButtonClicked() {
        // A null game model means there is nothing to accept, so the button closes the screen with
        // RESULT_OK. With a game model but no game player, the tap does nothing.
        if (dataModel.gameModel == null) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            dataModel.gameModel?.gamePlayer?.let {
                acceptChallenge(it.id)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @OnClick(R.id.secondary_button)
    fun onSeeRulesClicked() {
        val gameType = dataModel.gameModel?.gameType
        val rulesUrl = gameType?.rulesUrl
        // Does nothing when there is no rules URL, which is the same case in which bindData hides
        // this button.
        if (rulesUrl != null) {
            // The Custom Tabs intent is built with default options before the URL is handed to
            // ChromeTabLauncher.
            val builder = CustomTabsIntent.Builder().build()
            ChromeTabLauncher.openCustomTab(activity, builder, Uri.parse(rulesUrl), ChromeTabCallback())
        }
    }

    override fun bindData() {
        // This visibility check mirrors the null check in onSeeRulesClicked.
        if (dataModel.gameModel?.gameType?.rulesUrl != null) {
            secondaryButton.visibility = View.VISIBLE
        } else {
            secondaryButton.visibility = View.GONE
        }
        if (dataModel.gameModel != null) {
            titleTextView.text =
                getString(R.string.step_together_challenged_view_request_title, dataModel.toProfile.displayName)
            // The body is first built from fixed values: 10 and 7 in the description and a reward
            // of 100. This gives text even when the game has no metric.
            bodyTextView.text =
                getString(R.string.step_together_challenged_view_request_description, 10, 7).run {
                    buildRewardText(this, 100)

                }
            primaryButton.text = getString(R.string.step_together_imin)

            // When a metric is present, the body is rebuilt from the game's own values, each
            // falling back to the same default. For example, a gameMilestone() of 5000 with null
            // maxIntervals and a null reward gives a description with 5000 and 7 and a reward of
            // 100.
            dataModel.gameModel?.gameMetric?.let {
                val gameMilestone = dataModel.gameModel?.gameMilestone() ?: 10
                val maxIntervals = dataModel.gameModel?.maxIntervals ?: 7
                val reward = dataModel.gameModel?.gameRewardResources() ?: 100
                bodyTextView.text =
                    getString(
                        R.string.step_together_challenged_view_request_description,
                        gameMilestone,
                        maxIntervals
                    )
                        .run {
                            buildRewardText(this, reward)

                        }
            }

        } else {
            // This is the no-game state, which uses only fixed strings apart from the friend's
            // display name.
            titleTextView.text =
                getString(R.string.step_together_challenged_view_title, dataModel.toProfile.displayName)
            bodyTextView.text = getString(R.string.step_together_challenged_view_description)
            primaryButton.text = getString(R.string.step_together_challenged_view_button_title)
        }
    }

    /**
     * Sends the player id as a string. On every outcome the callback dismisses progress and
     * notifies UserStore. A non-null result then finishes the activity with RESULT_OK, and
     * otherwise the accept-fail message is shown. The error object is ignored.
     */
    fun acceptChallenge(id: Long) {
        showLoading2()
        ApiClient.contentService.acceptChallenge(
            id.toString(), object : Callback<BaseResponse> {
                override fun onResponse(result: BaseResponse?, error: ErrorResponse?) {
                    dismissProgressDelayed()
                    UserStore.getInstance().onUserRequestFinished()
                    if (result != null) {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    } else {
                        showMessageResource(R.string.streaks_accept_invite_fail)
                    }
                }
            })
    }


    // Replaces the {cash} and {yourvalue} placeholders with the coin icon and the styled reward amount
    fun buildRewardText(text: String, reward: Int): CharSequence {
        // The same primary color is used for every span added below.
        val sand = ContextCompat.getColor(requireContext(), R.color.color_primary)
        val iconTypeface = IconFontUtil.getTypeface()
        val styledText = SpannableStringBuilder(text)
        // Uses the default-locale number format, so the reward gets grouping separators; for
        // example, 1000 becomes "1,000" in an English locale.
        val numberFormat = NumberFormat.getNumberInstance()
        SpanTextHelper.replaceWithSpans(
            "{cash}",
            context?.getString(R.string.icon_optimollar),
            listOf(
                ForegroundColorSpan(sand),
                CustomTypefaceSpan(iconTypeface)
            ), styledText
        )
        // {yourvalue} gets only the color span, while {cash} also gets the icon typeface so its
        // replacement text renders in the icon font.
        SpanTextHelper.replaceWithSpans(
            "{yourvalue}", numberFormat.format(reward.toLong()),
            listOf(
                ForegroundColorSpan(sand)
            ), styledText
        )
        SpanTextHelper.replaceWithSpans(
            "{cash}", context?.getString(R.string.icon_optimollar),
            listOf(
                ForegroundColorSpan(sand),
                CustomTypefaceSpan(iconTypeface)
            ), styledText
        )
        return styledText
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /** The companion and create() under the names the step-together screens call. */
        val factory get() = this
        fun newInstance(friend: FriendModel) = create(friend)

        /**
         * Stores the friend as a Serializable under "dataModel" and its id as text under
         * "DataModelIdKey"; for example, an id of 7 becomes "7".
         */
        fun create(friend: FriendModel): ChallengeFragment {
            return ChallengeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("dataModel", friend)
                    putString("DataModelIdKey", friend.id.toString())
                }
            }
        }
    }
}
