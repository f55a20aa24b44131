/*
 * Shows the modal for a step-together challenge that has ended, built from a
 * StepTogetherChallangeModel passed in the arguments. bindData picks the fail or success title,
 * body and header image from the notification's template and inserts the friend's name. The
 * primary button sends the notification's idOrTag to ApiClient.contentService.fetchRewardAction.
 * On success the hosting activity finishes with RESULT_OK, and on failure an error message is
 * shown. Instances come from the companion's create, which is also reachable as newInstance and
 * through factory.
 */
package com.cyteto.main.ui.steptogether

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.fragments.DataModelFragment
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.multiplayer.GameNotificationModel
import com.cyteto.main.model.multiplayer.StepTogetherChallangeModel
import com.cyteto.main.network.response.BaseResponse
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.store.UserStore

class ChallengeEndedFragment : DataModelFragment<StepTogetherChallangeModel>() {

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.TUTORIAL

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.COMPETITION

    @BindView(R.id.primary_image_view) internal lateinit var headerImageView: MODraweeView
    @BindView(R.id.title_textview) internal lateinit var titleTextView: TextView
    @BindView(R.id.body_textview) internal lateinit var bodyTextView: TextView
    @BindView(R.id.primary_button) internal lateinit var primaryButton: Button

    override fun createConfig(): c<*> {
        return b.o.a(R.layout.fragment_step_together_challenge_ended).apply {
            s()
            t(R.layout.toolbar_overlay)
        }
    }

    override fun loadData() {

    }

    override fun hasChildFragments(): Boolean {
        acceptChallenge(dataModel.notificationModel)
        return super.hasChildFragments()
    }

    /**
     * Shows progress and sends idOrTag as the request key. On every outcome the callback first
     * dismisses progress and tells UserStore the request has finished, and only then branches on
     * the result. The error object is never read.
     */
    fun acceptChallenge(notification: GameNotificationModel) {
        showLoading2()
        ApiClient.contentService.fetchRewardAction(
            notification.idOrTag, object : Callback<BaseResponse> {
                override fun onResponse(result: BaseResponse?, error: ErrorResponse?) {
                    dismissProgressDelayed()
                    UserStore.getInstance().onUserRequestFinished()
                    if (result != null) {
                        // Both calls go through activity?, so they are skipped if the fragment is
                        // no longer attached.
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    } else {
                        showMessageResource(R.string.streaks_accept_invite_fail)
                    }
                }
            })
    }

    @OnClick(R.id.primary_button)
    fun onButtonClicked() {
        acceptChallenge(dataModel.notificationModel)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun bindData() {
        val gameModel = dataModel.gameModel
        // Without a game model the name falls back to an empty string, so both format calls still
        // get an argument.
        val friendName = gameModel?.friendName() ?: ""

        // Only the exact template "step_together_end" selects the fail texts and the defeat image,
        // and every other template value goes to the success branch. The fail body format receives
        // the friend name twice, the success body once.
        if (dataModel.notificationModel.gameNotificationInfoModel.template == "step_together_end") {
            titleTextView.text = getString(R.string.step_together_challenge_modal_fail_title)
            bodyTextView.text = getString(R.string.step_together_challenge_modal_fail_body, friendName, friendName)
            headerImageView.setImageResource(R.drawable.drawable_challenged_defeat)
        } else {
            titleTextView.text = getString(R.string.step_together_challenge_modal_success_title)
            bodyTextView.text = getString(R.string.step_together_challenge_modal_success_body, friendName)
            headerImageView.setImageResource(R.drawable.drawable_challenged_victory)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /** The companion and create() under the names StepTogetherFragment calls. */
        val factory get() = this
        fun newInstance(notification: StepTogetherChallangeModel) = create(notification)

        /**
         * Stores the whole model as a Serializable under "dataModel" and its id as text under
         * "DataModelIdKey". For example, an id of 42 is stored as "42".
         */
        fun create(notification: StepTogetherChallangeModel): ChallengeEndedFragment {
            return ChallengeEndedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("dataModel", notification)
                    putString("DataModelIdKey", notification.id.toString())
                }
            }
        }
    }
}
