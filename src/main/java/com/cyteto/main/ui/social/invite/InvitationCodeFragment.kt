/*
 * Lets a user type an invitation code and submit it to add a friend. A tap on the primary button
 * logs analytics and rejects an empty entry locally. Otherwise it shows progress and sends the
 * code through ApiClient.accountService.inviteEmployee. The asynchronous callback then reports
 * success or the server's error as a message. The lateinit view fields are filled through
 * ButterKnife @BindView bindings, and only onViewCreated and the click handler read them.
 */
package com.cyteto.main.ui.social.invite

import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.google.android.material.textfield.TextInputEditText
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.invitations.InviteEmployeeResponse

class InvitationCodeFragment : BaseFragment() {

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.INVITE_SHARE

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.DYNAMIC

    @BindView(R.id.title_textview)
    lateinit var titleView: TextView
    @BindView(R.id.invite_code_edittext)
    lateinit var editTextView: TextInputEditText

    override fun createConfig(): c<*> = b.o.a(R.layout.fragment_invite_enter_code).apply {
        s()
        t(R.layout.toolbar_overlay)
    }


    /**
     * The title and the example hint are set in code after super.onViewCreated, so the bound
     * fields are read only once the base class has handled the new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.invite_friends_code_title)
        editTextView.hint = getString(R.string.invite_friends_code_example)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @OnClick(R.id.primary_button)
    fun onGenerateClicked() {
        // The share-tapped event is logged on every tap, before the code is checked.
        Analytics.getInstance().logFriendConnectShareTapped("challenges")
        val code = editTextView.text?.toString()
        // Only an empty string is stopped here. It shows the invalid-code message, logs the add
        // tap with the "invalid code entered" label and returns without sending a request.
        if (code == "") {
            showMessage(getString(R.string.invite_friends_code_invalid_code))
            Analytics.getInstance().logFriendConnectAddTapped("invalid code entered", "challenges", 0)
            return
        }
        // Progress is shown before the request, and the callback dismisses it on every outcome.
        showLoading2()
        Analytics.getInstance().logFriendConnectAddTapped("", "challenges", 0)

        ApiClient.accountService.inviteEmployee(
            code,
            object : Callback<InviteEmployeeResponse?> {
                override fun onResponse(result: InviteEmployeeResponse?, error: ErrorResponse?) {
                    // Dismissal runs before the isAdded check, so progress is cleared even if the
                    // fragment was detached. The check then keeps view and string lookups away
                    // from a detached fragment.
                    dismissProgressDelayed()
                    if (!isAdded) return
                    // Success needs both a response and a non-null friend, so a response without a
                    // friend counts as failure. On success the field is cleared for the next code.
                    if (result != null && result.friend != null) {
                        showMessage(getString(R.string.invite_friends_code_success))
                        editTextView.setText("")
                    } else {
                        // The server's localized message is preferred, and the invalid-code text
                        // is shown when there is no error object.
                        showMessage(error?.localizedMessage ?: getString(R.string.invite_friends_code_invalid_code))
                    }
                }
            })
    }

    companion object Factory {
        /**
         * The arguments are an empty Bundle, and nothing in this class reads them.
         */
        fun create(): InvitationCodeFragment {
            return InvitationCodeFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
