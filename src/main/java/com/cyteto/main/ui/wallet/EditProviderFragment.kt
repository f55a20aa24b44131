/*
 * Shows one linked wallet provider card with its image, title and masked account number, and
 * offers privacy-policy and terms links plus a remove action. bindData fills the views from the
 * Provider passed in through newInstance, and hides a link button when its URL is null. Removing
 * goes through a confirmation popup whose primary action asks the wallet API to delete the
 * provider. The answer comes back as a DeleteProviderResponse event, subscribed in onCreate, which
 * closes the screen on success or shows an error message otherwise.
 */
package com.cyteto.main.ui.wallet

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.DataModelFragment
import com.cyteto.main.common.fragments.WebViewFragment
import com.cyteto.main.common.util.maskNumber
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.model.wallet.Provider
import com.cyteto.main.network.response.wallet.DeleteProviderResponse
import com.cyteto.main.ui.popups.AlertActionHandler
import com.cyteto.main.ui.popups.AlertPopupAction
import com.cyteto.main.ui.popups.AlertPopupFragment

class EditProviderFragment : DataModelFragment<Provider>() {

    @BindView(R.id.loyalty_card_imageview) lateinit var loyaltyCardImageView: MODraweeView
    @BindView(R.id.card_title) lateinit var cardTitleTextView: TextView
    @BindView(R.id.card_number_textview) lateinit var cardHolderNumberTextView: TextView
    @BindView(R.id.privacy_policy_button) lateinit var privacyPolicyButton: TextView
    @BindView(R.id.terms_and_conditions_button) lateinit var termsAndConditionsButton: TextView
    @BindView(R.id.remove_card_button) lateinit var removeCardButton: TextView

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.DETAIL_VIEW

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.WALLET

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        val builder = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_edit_card)
        builder.s()
        builder.t(R.layout.toolbar_standard)
        return builder.o(getString(R.string.wallet_edit_card))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {

    }

    override fun bindData() {
        // bindData needs a data model: the !! throws if none was set, so the screen must be given
        // a Provider, as newInstance does.
        val provider = dataModel!!
        loyaltyCardImageView.setImage(provider.asset)
        cardTitleTextView.text = provider.title
        // A provider with no user account, or a null account number, is masked from an empty
        // string rather than failing.
        cardHolderNumberTextView.text = (provider.userRewardProvider?.accountNumber ?: "").maskNumber()
        underlineText(privacyPolicyButton, getString(R.string.wallet_privacy_policy))
        underlineText(termsAndConditionsButton, getString(R.string.wallet_terms_and_conditions))
        underlineText(removeCardButton, getString(R.string.wallet_remove_card))

        // The two link buttons are shown in light gray and the remove button in red, over the
        // underlined labels set above.
        privacyPolicyButton.setTextColor(ContextCompat.getColor(privacyPolicyButton.context, R.color.bpLight_gray))
        termsAndConditionsButton.setTextColor(
            ContextCompat.getColor(
                termsAndConditionsButton.context,
                R.color.bpLight_gray
            )
        )
        removeCardButton.setTextColor(ContextCompat.getColor(removeCardButton.context, R.color.bpRed))

        val dataModel = dataModel
        // These checks only hide buttons. The click handlers below also skip null URLs, so a tap
        // can never open a page without an address.
        if (dataModel?.privacyUrl == null) {
            privacyPolicyButton.visibility = View.GONE
        }
        if (dataModel?.termsUrl == null) {
            termsAndConditionsButton.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delete request sent from onRemoveCardClicked reports back through this event.
        // WalletFragment subscribes to the same event type to reload its list.
        subscribeEvent(DeleteProviderResponse::class.java) { onDeleteResponse(it) }
    }

    private fun onDeleteResponse(response: DeleteProviderResponse?) {
        // A response that carries the deleted provider counts as success: the screen pops itself
        // off the activity back stack and logs the removal under the card title, or an empty title
        // if there is none. A null response or a null provider shows the error message instead.
        if (response?.provider != null) {
            activity?.supportFragmentManager?.popBackStack()
            Analytics.getInstance().logWalletCardRemoved(dataModel?.title ?: "")
        } else {
            showRemoveError()
        }
    }

    private fun underlineText(textView: TextView, text: String) {
        val content = SpannableString(text)
        // The span runs from 0 to the text length, so every character is underlined.
        // BufferType.SPANNABLE keeps the span on the TextView.
        content.setSpan(UnderlineSpan(), 0, text.length, 0)
        textView.setText(content, TextView.BufferType.SPANNABLE)
    }

    private fun showRemoveError() {
        showMessage("Unable to remove this card")
    }

    @OnClick(R.id.privacy_policy_button)
    fun onPrivacyPolicyClicked() {
        // Nothing happens when the provider has no privacy URL, which matches the button being
        // hidden in bindData.
        dataModel?.privacyUrl?.let { openWebPage(R.string.wallet_privacy_policy, it) }
    }

    private fun openWebPage(titleResId: Int, url: String) {
        val pageViewIntent = NavigationActivity.createIntentWithArgs(
            activity,
            WebViewFragment::class.java,
            WebViewFragment.newUrlBundle(titleResId, url)
        )
        // The fragment must be attached, since the !! throws if activity is null. The page opens
        // as a new activity that hosts WebViewFragment, titled with the given string resource.
        activity!!.startActivity(pageViewIntent)
    }

    @OnClick(R.id.terms_and_conditions_button)
    fun onTermsClicked() {
        dataModel?.termsUrl?.let { openWebPage(R.string.wallet_terms_and_conditions, it) }
    }

    @OnClick(R.id.remove_card_button)
    fun onRemoveCardClicked() {
        val popupText = getString(R.string.wallet_remove_card_popup_title)
        val popupBuilder = AlertPopupFragment.FACTORY.newInstance(popupText)
        val primary = getString(R.string.common_remove)
        // The primary action only sends the delete request. It does not close this screen; that
        // happens in onDeleteResponse once the event arrives.
        val primaryPopupAction = AlertPopupAction(primary, object : AlertActionHandler {
            override fun perform() {
                val client = ApiClient.walletApi()
                // The provider id is sent as a string, and dataModel must still be set when the
                // user confirms.
                client.deleteProvider(dataModel!!.id.toString())
            }
        })
        val cancel = getString(R.string.common_cancel)
        val secondaryPopupAction = AlertPopupAction(cancel, object : AlertActionHandler {
            // Cancel sends no request and changes no state.
            override fun perform() {}
        })
        popupBuilder.setPrimaryAction(primaryPopupAction)
        popupBuilder.setSecondaryAction(secondaryPopupAction)
        popupBuilder.show(childFragmentManager, null)
    }

    companion object {
        fun newInstance(provider: Provider): EditProviderFragment {
            val arguments = Bundle()
            // putSerializable requires Provider to be Serializable. The provider is stored under
            // the key dataModel.
            arguments.putSerializable("dataModel", provider)
            val fragment = EditProviderFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
