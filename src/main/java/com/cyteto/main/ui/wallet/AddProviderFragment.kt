/*
 * Walks a user through adding a loyalty card for a Provider and, when reward arguments are
 * present, then claiming or redeeming a reward. A BehaviorSubject of AddProviderState drives the
 * screen: bindData subscribes to it, and each emission resets the card views and then shows the
 * views for that state. The continue button moves the flow forward. In GET_CARD_DETAILS it checks
 * the number against the provider's cardRegex and calls addProvider, and handleAddResponse,
 * registered in onCreate, moves to CARD_ADDED on success. In CARD_ADDED it claims or redeems a
 * reward and moves to SHOW_REWARD, and in SHOW_REWARD it finishes the activity with RESULT_OK.
 */
package com.cyteto.main.ui.wallet

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.fragments.DataModelFragment
import com.cyteto.main.common.util.addAfterTextChangedListener
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.isVisible
import com.cyteto.main.common.util.makeInvisible
import com.cyteto.main.common.util.maskNumber
import com.cyteto.main.common.util.setVisible
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.generic.FieldModel
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.model.reward.RewardModel
import com.cyteto.main.model.reward.RewardOption
import com.cyteto.main.model.wallet.Provider
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.rewards.FetchUserRewardResponse
import com.cyteto.main.network.response.rewards.RedeemRewardResponse
import com.cyteto.main.network.response.wallet.AddProviderResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class AddProviderFragment() : DataModelFragment<Provider>() {

    /**
     * Reward inputs read from the arguments in onCreate. In CARD_ADDED, rewardOption together with
     * rewardAction takes precedence over rewardModel.
     */
    private var rewardModel: RewardModel? = null
    private var rewardOption: RewardOption? = null
    private var rewardAction: RewardAction? = null
    /**
     * When true, the screen opens directly in SHOW_REWARD and createConfig skips the add-card
     * title.
     */
    private var rewardClaimed: Boolean = false

    @BindView(R.id.content_fields_container_layout)
    lateinit var contentFieldsContainerLayout: LinearLayout

    @BindView(R.id.loyalty_card_imageview)
    lateinit var loyaltyCardImageView: MODraweeView

    @BindView(R.id.card_number_edit_text)
    lateinit var cardHolderNumberEditText: EditText

    @BindView(R.id.card_number_label)
    lateinit var cardHolderNumberLabel: TextView

    @BindView(R.id.card_subtitle)
    lateinit var cardSubtitleTextView: TextView

    @BindView(R.id.card_title)
    lateinit var cardTitleTextView: TextView

    @BindView(R.id.continue_button)
    lateinit var continueButton: Button

    @BindView(R.id.card_number_underline)
    lateinit var cardNumberUnderline: View

    @BindView(R.id.wallet_banner_imageview)
    lateinit var bannerImageView: ImageView

    @BindView(R.id.wallet_checkmark_imageview)
    lateinit var cardAddedImageView: ImageView

    /**
     * Subscription to currentState made in bindData, released in onDestroy.
     */
    private lateinit var disposable: Disposable
    /**
     * A BehaviorSubject replays its latest value, so the subscription in bindData renders the
     * current state at once. Its value is also read synchronously by onContinueClicked and
     * hasChildFragments.
     */
    private lateinit var currentState: BehaviorSubject<AddProviderState>

    override fun createConfig(): c<*> {
        val config = b.o.a(R.layout.fragment_add_card)
        config.s()
        config.t(R.layout.toolbar_standard)
        if (!rewardClaimed) {
            config.o(getString(R.string.wallet_add_card))
        }
        return config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvent(AddProviderResponse::class.java, Consumer { this.handleAddResponse(it) })

        var state = AddProviderState.GET_CARD_DETAILS
        // Without arguments the fragment starts in GET_CARD_DETAILS with all reward fields null.
        if (arguments != null) {
            rewardModel = requireArguments().getSerializable("REWARD_MODEL") as? RewardModel
            rewardOption = requireArguments().getSerializable("REWARD_OPTION") as? RewardOption
            rewardAction = requireArguments().getSerializable("REWARD_ACTION") as? RewardAction
            rewardClaimed = requireArguments().getBoolean("REWARD_CLAIMED", false)
            if (rewardClaimed) {
                state = AddProviderState.SHOW_REWARD
            }
        }
        // Created only after the arguments are read, so the first emitted state reflects
        // rewardClaimed.
        currentState = BehaviorSubject.createDefault(state)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-evaluates the button on every edit, so it is disabled while the field is empty.
        cardHolderNumberEditText.addAfterTextChangedListener { updateContinueButton() }
        cardHolderNumberEditText.requestFocus()
    }

    override fun hasChildFragments(): Boolean {
        // While the reward is shown, the activity result becomes RESULT_OK, the same result the
        // Done button sets, whenever the base class makes this call.
        if (currentState.value == AddProviderState.SHOW_REWARD) {
            activity?.setResult(Activity.RESULT_OK)
        }
        return super.hasChildFragments()
    }

    override fun bindData() {
        resetCardViews()
        disposable = currentState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it?.let { state ->
                resetCardViews()
                // Each emission starts from the views hidden by resetCardViews, so each show
                // function only turns on what its state needs.
                when (state) {
                    AddProviderState.GET_CARD_DETAILS -> showAddCardState()
                    AddProviderState.CARD_ADDED -> showCardAddedState()
                    AddProviderState.SHOW_REWARD -> showRewardState()
                }
            } }
    }

    override fun loadData() {
    }

    private fun updateContinueButton() {
        // A field holding only spaces still enables the button; onContinueClicked rejects blank
        // input separately.
        continueButton.isEnabled = cardHolderNumberEditText.text.isNotEmpty()
    }

    private fun showFields(fields: List<FieldModel>?) {
        // A null or empty list hides the container and, through it, the underline. The old views
        // are removed before adding so repeated calls do not stack fields.
        contentFieldsContainerLayout.setVisible(!fields.isNullOrEmpty())
        cardNumberUnderline.setVisible(contentFieldsContainerLayout.isVisible())
        contentFieldsContainerLayout.removeAllViews()
        fields ?: return
        for (field in fields) {
            val fieldView = FieldView(requireContext())
            fieldView.setField(field)
            contentFieldsContainerLayout.addView(fieldView)
        }
    }

    @OnClick(R.id.continue_button)
    fun onContinueClicked() {
        when (currentState.value) {
            AddProviderState.GET_CARD_DETAILS -> {
                val cardNumber = cardHolderNumberEditText.text.toString()
                // A blank number or a regex mismatch is reported with code 1305, so it shows the
                // same message as a server response carrying that code.
                if (!cardNumber.isBlank() && isValidCardNumber(cardNumber)) {
                    // Logs the attempt with status 0; a local validation failure is logged with
                    // 1305 instead.
                    Analytics.getInstance().logWalletCardAddButton(0, dataModel.title ?: "")
                    showLoading2()
                    // The return value is not used here; the outcome arrives as an
                    // AddProviderResponse event handled by handleAddResponse.
                    ApiClient.getProviderService().addProvider(dataModel.id.toString(), "", cardNumber)
                } else {
                    showAddError(1305)
                    Analytics.getInstance().logWalletCardAddButton(1305, dataModel.title ?: "")
                }
            }
            AddProviderState.CARD_ADDED -> {
                // Branch order: both rewardOption and rewardAction present leads to claimReward;
                // otherwise rewardModel present leads to redeemReward; if neither applies, the
                // activity finishes.
                rewardOption?.let { rewardOption ->
                    rewardAction?.let { rewardAction ->
                        showLoading2()
                        ApiClient.getInstance()?.claimReward(rewardOption.rewardActionId, rewardOption.id, 1) { response, error ->
                            dismissProgressDelayed()

                            if (response is FetchUserRewardResponse) {
                                rewardOption.reward?.let { reward ->
                                    Analytics.getInstance().logRedeemReward(reward, rewardAction)
                                }
                                currentState.onNext(AddProviderState.SHOW_REWARD)
                            } else if ((error as ErrorResponse?)?.code == -2) {
                                showMessageResource(R.string.reward_claim_network_failure_toast_message)
                            } else {
                                showMessage(error?.localizedMessage
                                    ?: resources.getString(R.string.reward_claim_not_enough_points_failure_toast_message))
                            }
                        }
                        // An explicit non-null Unit makes this let yield a value even if
                        // getInstance() returns null, so the elvis fallbacks below never run once
                        // this branch is taken.
                        Unit
                    }
                } ?: rewardModel?.let { rewardModel ->
                    showLoading2()
                    ApiClient.getInstance()?.redeemReward(rewardModel) { response, error ->
                        dismissProgressDelayed()

                        if (response is RedeemRewardResponse) {
                            Analytics.getInstance().logRedeemReward(rewardModel, null)
                            currentState.onNext(AddProviderState.SHOW_REWARD)
                        } else if ((error as ErrorResponse?)?.code == -2) {
                            showMessageResource(R.string.reward_claim_network_failure_toast_message)
                        } else {
                            showMessage(error?.localizedMessage
                                ?: resources.getString(R.string.reward_claim_not_enough_points_failure_toast_message))
                        }
                    }
                    Unit
                } ?: activity?.finish()
            }
            // Done sets RESULT_OK before finishing so the caller can tell the flow completed.
            AddProviderState.SHOW_REWARD -> {
                activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            else -> {
            }
        }
    }

    companion object {

        /** newInstance under the name the wallet list calls. */
        fun create(provider: Provider, model: RewardModel?) = newInstance(provider, model)

        @JvmStatic
        fun newInstance(provider: Provider,
                        model: RewardModel?,
                        option: RewardOption? = null,
                        action: RewardAction? = null,
                        rewardClaimed: Boolean = false): AddProviderFragment {
            val b = Bundle()
            // The provider is stored under "dataModel", presumably the key DataModelFragment reads
            // to fill dataModel. Optional reward values are only put when non-null, so absent keys
            // read back as null in onCreate.
            b.putSerializable("dataModel", provider)
            model?.let { b.putSerializable("REWARD_MODEL", it) }
            option?.let { b.putSerializable("REWARD_OPTION", it) }
            action?.let { b.putSerializable("REWARD_ACTION", it) }
            b.putBoolean("REWARD_CLAIMED", rewardClaimed)

            val fragment = AddProviderFragment()
            fragment.arguments = b
            return fragment
        }
    }

    private fun isValidCardNumber(cardNumber: String): Boolean {
        // Spaces and dashes are removed before matching; for example, "1234 5678-90" becomes
        // "1234567890".
        val cardNumberSanitized = cardNumber
                .replace(" ", "")
                .replace("-", "")

        val cardRegex = dataModel.cardRegex
        // matches requires the whole sanitized string to fit the pattern, not just a substring.
        return cardRegex.toRegex().matches(cardNumberSanitized)
    }

    private fun handleAddResponse(response: AddProviderResponse) {
        dismissProgressDelayed()

        // A non-null provider in the response is what counts as success.
        if (response.provider != null) {
            currentState.onNext(AddProviderState.CARD_ADDED)
            // The server may return extra fields to show for the added card. showCardAddedState
            // derives the underline's visibility from this container.
            showFields(response.fields)

            Analytics.getInstance().logWalletCardAddSuccess(dataModel.title ?: "")
        } else {
            val status = response.error.code

            // error
            showAddError(status)
        }
    }

    /**
     * Hides every card-related view, undoing whatever the previous state showed.
     */
    private fun resetCardViews() {
        loyaltyCardImageView.makeInvisible()
        cardAddedImageView.hide()
        bannerImageView.makeInvisible()
        cardHolderNumberLabel.hide()
        cardHolderNumberEditText.hide()
        cardNumberUnderline.hide()
    }

    private fun showAddCardState() {
        cardNumberUnderline.show()
        cardHolderNumberEditText.show()
        // The field is cleared on entering this state, which is why the button starts disabled.
        cardHolderNumberEditText.setText(null)
        cardHolderNumberEditText.isEnabled = true
        cardHolderNumberLabel.show()
        loyaltyCardImageView.show()

        continueButton.text = getString(R.string.common_continue)
        continueButton.isEnabled = false
        contentFieldsContainerLayout.hide()
        loyaltyCardImageView.setImage(dataModel.asset)

        cardTitleTextView.text = String.format(getString(R.string.wallet_add_your_card_placeholder), dataModel.title)
        cardSubtitleTextView.text = getString(R.string.wallet_add_your_card_subtitle)
    }

    private fun showCardAddedState() {
        cardNumberUnderline.setVisible(contentFieldsContainerLayout.isVisible())
        cardHolderNumberEditText.show()
        cardHolderNumberEditText.isEnabled = false
        // resetCardViews only hides the field, so the number typed earlier is still there and is
        // replaced by its masked form.
        cardHolderNumberEditText.setText(cardHolderNumberEditText.text.toString().maskNumber())
        cardHolderNumberLabel.show()
        loyaltyCardImageView.show()
        cardAddedImageView.show()

        cardTitleTextView.text = getString(R.string.wallet_card_added_successfully)
        cardSubtitleTextView.text = getString(R.string.wallet_card_added_subtitle)
    }

    /**
     * The card views stay hidden from resetCardViews, so only the banner, the texts and the Done
     * button remain.
     */
    private fun showRewardState() {
        bannerImageView.show()
        continueButton.text = getString(R.string.done_label)
        contentFieldsContainerLayout.hide()

        cardTitleTextView.text = getString(R.string.wallet_enjoy_your_points)
        cardSubtitleTextView.text = getString(R.string.wallet_reward_obtained_subtitle)
    }

    private fun showAddError(error: Int) {
        // Codes other than 1305, 1303 and 1306 fall back to the generic failed-to-add message.
        when (error) {
            1305 -> {
                showMessage(getString(R.string.wallet_validation_failed_toast_message))
            }
            1303 -> {
                showMessage(getString(R.string.wallet_already_added_toast_message))
            }
            1306 -> {
                showMessage(getString(R.string.wallet_already_added_others_toast_message))
            }
            else -> {
                showMessage(getString(R.string.wallet_error_failed_to_add_provider))
            }
        }
    }

    /**
     * States in the order the flow passes through them; SHOW_REWARD can also be the starting state
     * when rewardClaimed is set.
     */
    enum class AddProviderState {
        GET_CARD_DETAILS,
        CARD_ADDED,
        SHOW_REWARD
    }

    /**
     * Tags this screen's analytics events as the wallet detail view.
     */
    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.WALLET
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.DETAIL_VIEW
    }
}
