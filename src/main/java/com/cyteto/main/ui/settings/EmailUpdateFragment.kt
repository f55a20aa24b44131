/*
 * Lets the user change the email address of the profile held in UserStore. It checks the input as
 * the user types, sends the change through ApiClient and handles the UpdateUserResponse event that
 * comes back. onViewCreated attaches a text watcher and loads the stored email, so that every edit
 * runs refreshSaveState, which recolours the field, sets the icon and enables or disables the save
 * button from status. A save click sends the request, and showUpdateResult later updates UserStore
 * and savedEmail. savedEmail is the shared baseline that decides whether anything has changed.
 */
package com.cyteto.main.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.auth.TextWatcherAdapter
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.MODraweeView
import com.cyteto.main.api.ApiClient
import com.cyteto.main.model.user.UserProfileUpdateObject
import com.cyteto.main.network.response.user.UpdateUserResponse
import com.cyteto.main.store.UserStore
import io.reactivex.functions.Consumer

class EmailUpdateFragment : BaseFragment() {

    @BindView(R.id.fragment_profile_editing_user_save_button)
    lateinit var mSaveButton: Button

    @BindView(R.id.edit_email)
    lateinit var mEmailText: EditText


    @BindView(R.id.error_text)
    lateinit var mErrorText: TextView

    @BindView(R.id.tooltip_icon)
    lateinit var mToolTop: MODraweeView

    /**
     * The email last known to be stored, set on load and after each successful save; it stays null
     * when there is no profile, so an empty field then counts as an invalid format rather than as
     * no change.
     */
    private var savedEmail: String? = null

    private val status: Int
        get() {
            val email = mEmailText!!.text.toString().trim { it <= ' ' }
            val emailIsValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
            if (email == savedEmail) {
                return REFRESH_STATE_ERROR_NO_CHANGE
            }
            return if (emailIsValid) REFRESH_STATE_GOOD else REFRESH_STATE_ERROR_INVALID_FORMAT
        }

    private fun showUpdateResult(response: UpdateUserResponse) {
        // The response comes as an event that can arrive after the fragment has been detached, so
        // the views and resources are left alone in that case.
        if (!isAdded) {
            return
        }

        dismissProgressDelayed()
        if (response.isSuccess) {
            // In case the save succeeded
            if (response.userProfile != null) {
                // then update the UserStore with this new settings
                UserStore.getInstance().setUserProfileAndNotify(response.userProfile!!)
                // With the baseline moved to the saved value, the refresh that follows sees no
                // change and disables the save button.
                savedEmail = response.userProfile?.profileEmail
            }

            // This must run before showSuccess, because refreshSaveState calls resetStatusIcon,
            // which hides mErrorText and would otherwise hide the success text.
            refreshSaveState()
            showSuccess(getString(R.string.settings_edit_user_email_success))
        } else {
            // Falls back to the generic error string when the response carries no error or the
            // error has no message.
            val errorMessage = response.error?.localizedMessage
                ?: getString(R.string.settings_edit_user_email_error)
            showError(errorMessage, true)
        }
    }

    /**
     * Reset all the icons and error/success message visibility
     */
    private fun resetStatusIcon() {
        if (context == null) {
            return
        }

        mErrorText!!.visibility = View.GONE
        mToolTop!!.visibility = View.GONE
        // The check icon is set while the icon is hidden, so a later show starts from the valid
        // look.
        mToolTop!!.setActualImageResource(R.drawable.ic_check_circle)
    }

    /**
     * Fill in the email input field from the previously saved value
     */
    private fun loadEmailFromProfile(savedInstanceState: Bundle?) {
        val userProfile = UserStore.getInstance().userProfile2
        resetStatusIcon()
        savedEmail = userProfile?.profileEmail

        // With no profile the field is filled with an empty string; setting the text also fires
        // the text watcher and so refreshes the state.
        mEmailText!!.setText(userProfile?.profileEmail ?: "")
    }

    /**
     * isServerError only picks the icon: failed server responses pass true and local format errors
     * from the save click pass false.
     */
    private fun showError(errorMessage: String, isServerError: Boolean) {
        mErrorText!!.visibility = View.VISIBLE
        mErrorText!!.text = errorMessage
        mToolTop!!.visibility = View.VISIBLE
        if (isServerError) {
            mToolTop!!.setActualImageResource(R.drawable.ic_exclamation_circle)
        } else {
            mToolTop!!.setActualImageResource(R.drawable.ic_exclamation_error)
        }
    }

    private fun showSuccess(message: String) {
        if (context == null) {
            return
        }

        mErrorText!!.visibility = View.VISIBLE
        mToolTop!!.setActualImageResource(0)
        mErrorText!!.text = message
        mEmailText!!.setTextColor(ContextCompat.getColor(mEmailText!!.context, R.color.color_invalid_email))
    }

    /**
     * Update the status icon, the text color and the save button from the current email status
     */
    private fun refreshSaveState() {
        // First reset all icons
        resetStatusIcon()

        mToolTop!!.show()
        // Neutral defaults are applied first, and each branch below overrides only what differs
        // from them.
        mEmailText!!.setTextColor(ContextCompat.getColor(mEmailText!!.context, R.color.color_dusk))
        mSaveButton!!.isEnabled = true

        when (status) {
            REFRESH_STATE_ERROR_NO_CHANGE -> {
                mSaveButton!!.isEnabled = false
                mToolTop!!.setActualImageResource(0)
                mSaveButton!!.setBackgroundColor(ContextCompat.getColor(mSaveButton!!.context, R.color.color_dusk_20))
                mEmailText!!.setTextColor(ContextCompat.getColor(mEmailText!!.context, R.color.color_invalid_email))

                return
            }

            REFRESH_STATE_GOOD -> {
                mToolTop!!.setActualImageResource(R.drawable.ic_check_circle)
                mSaveButton!!.setBackgroundColor(ContextCompat.getColor(mSaveButton!!.context, R.color.button_primary_background))

                return
            }

            else -> {
                mToolTop!!.setActualImageResource(R.drawable.ic_exclamation_error)
                mSaveButton!!.setBackgroundColor(ContextCompat.getColor(mSaveButton!!.context, R.color.color_dusk_20))
                return
            }
        }
    }

    override fun createConfig(): c<*> {
        val builder = b.o.a(R.layout.fragment_email_update)
        builder.s()

        builder.t(R.layout.toolbar_standard)

        return builder
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.PROFILE
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.EDIT_PROFILE_INFO
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription is made in onCreate rather than tied to the view, so updateUser results
        // reach showUpdateResult through this event and not through a return value.
        subscribeEvent(UpdateUserResponse::class.java, Consumer<UpdateUserResponse> { this.showUpdateResult(it) })
    }

    @OnClick(R.id.fragment_profile_editing_user_save_button)
    fun onSaveButtonClicked() {
        // Nothing to save if the email did not change
        when (status) {
            // No request is sent when the email is unchanged; only the icons are reset and the
            // muted text colour is restored.
            REFRESH_STATE_ERROR_NO_CHANGE -> {
                resetStatusIcon()

                mEmailText!!.setTextColor(ContextCompat.getColor(mEmailText!!.context, R.color.color_invalid_email))
                return
            }

            REFRESH_STATE_GOOD -> {
                resetStatusIcon()
                // Otherwise show the progress dialog while saving
                // Get the email to put in the update
                val email = mEmailText!!.text.toString().trim { it <= ' ' }

                // The progress dialog is dismissed later by showUpdateResult when the response
                // event arrives.
                showProgress(getString(R.string.user_profile_update_user_profile_dialog_message))

                // Send request to the api
                ApiClient.getInstance().updateUser(UserProfileUpdateObject.create().email(email))

                // Make the cursor disappear
                mEmailText!!.clearFocus()
                return
            }

            else -> {
                // An invalid format never reaches the API and only shows the local validation
                // message.
                showError(getString(R.string.settings_edit_user_email_validation_error), false)
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Watch changes of the email field to refresh the save state
        val emailWatcher = object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                refreshSaveState()
            }
        }

        // The watcher is attached before loadEmailFromProfile sets the text, so loading the email
        // already runs refreshSaveState once.
        mEmailText!!.addTextChangedListener(emailWatcher)
        mSaveButton!!.setBackgroundColor(ContextCompat.getColor(mSaveButton!!.context, R.color.color_dusk_20))
        mEmailText!!.setTextColor(ContextCompat.getColor(mEmailText!!.context, R.color.color_invalid_email))
        loadEmailFromProfile(savedInstanceState)
        refreshSaveState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object factory {

        /**
         * These values are only compared with status, never shown, so they just need to stay
         * distinct.
         */
        private val REFRESH_STATE_ERROR_NO_CHANGE = -1
        private val REFRESH_STATE_ERROR_INVALID_FORMAT = 0
        private val REFRESH_STATE_GOOD = 1

        fun create(): EmailUpdateFragment {
            // The arguments are empty because the fragment reads all its state from UserStore.
            val args = Bundle()

            val fragment = EmailUpdateFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
