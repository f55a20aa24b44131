/*
 * Lets the user enter a bonus code and redeem it through ApiClient. The primary button is enabled
 * only while the field has text, and both the button and the keyboard's Done action call
 * submitRedeemCode. When the response carries earned gems, a GemRedemptionDialogFragment shows the
 * amount and the form resets. Otherwise the error message is shown. A separate link text opens an
 * external page through AppLinkFactory.
 */
package com.cyteto.main.ui.bonus

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.misc.ExternalUrlAppLink
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.addAfterTextChangedListener
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.bonus.BonusCodeResponse
import com.cyteto.main.ui.home.GemRedemptionDialogFragment

class RedeemCodeFragment : BaseFragment() {

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.IGNORE
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.IGNORE
    }

    override fun createConfig(): c<*> {
        // The builder is returned as the fragment config after being set up with the standard
        // toolbar layout.
        val builder = b.o.a(R.layout.fragment_bonus)
        builder.s()
        builder.t(R.layout.toolbar_standard)
        return builder
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any later edit re-evaluates the button, so clearing the field disables it again.
        requireView().findViewById<TextInputEditText>(R.id.redeem_code_edittext)?.addAfterTextChangedListener {
            requireView().findViewById<MaterialButton>(R.id.primary_button)?.isEnabled = !TextUtils.isEmpty(it)
        }

        requireView().findViewById<TextInputEditText>(R.id.redeem_code_edittext)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitRedeemCode()
            }
            // Returning false leaves the action unconsumed, so the system's default handling for
            // Done still runs after submission.
            false
        }

        requireView().findViewById<TextView>(R.id.link_textview)?.setOnClickListener(ExternalLinkClickListener)

        requireView().findViewById<MaterialButton>(R.id.primary_button)?.setOnClickListener {
            submitRedeemCode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun submitRedeemCode() {
        val code = requireView().findViewById<TextInputEditText>(R.id.redeem_code_edittext).text.toString()
        // Blank or whitespace-only codes send no request and show no message, even though the
        // button may be enabled for them.
        if(!code.isBlank()) {
            showLoading2()
            ApiClient.getInstance().redeemBonusCode(code, object : Callback<BonusCodeResponse> {
                override fun onResponse(data: BonusCodeResponse?, error: ErrorResponse?) {
                    // The loading indicator is dismissed for success and failure alike, before the
                    // result is checked.
                    dismissProgressDelayed()
                    val earnedGems = data?.bonusCode?.challenge?.userChallengeEarnedCash
                    // Success is decided only by a non-null earned cash value. A response without
                    // challenge data goes to the error path, where the message may be null.
                    if(earnedGems != null) {
                        // The callback can arrive after the fragment is detached, so the dialog is
                        // added only while attached. commitAllowingStateLoss lets the transaction
                        // run even after state was saved.
                        if (isAdded) {
                            childFragmentManager.beginTransaction()
                                .add(GemRedemptionDialogFragment.newInstance(earnedGems), null)
                                .commitAllowingStateLoss()
                        }
                        // The nullable view makes this reset a no-op once the fragment's view is
                        // gone.
                        view?.findViewById<TextInputEditText>(R.id.redeem_code_edittext)?.text = null
                        view?.findViewById<MaterialButton>(R.id.primary_button)?.isEnabled = false
                    } else {
                        showError(error?.localizedMessage)
                    }
                }
            })
        }
    }

    /**
     * A stateless singleton, so the same listener instance is reused and holds no reference to the
     * fragment.
     */
    private object ExternalLinkClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val link = "https://app.example/bonus-gems"
            AppLinkFactory.dispatch(ExternalUrlAppLink(link))
        }
    }
    companion object {

        @JvmStatic
        fun newInstance(): RedeemCodeFragment {
            return RedeemCodeFragment()
        }
    }
}
