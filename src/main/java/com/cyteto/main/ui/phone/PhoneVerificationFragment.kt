/*
 * Drives a phone-number verification screen whose layout switches among four states read from
 * PhoneVerificationViewModel: ADD_PHONE, CONFIRM_CODE, VERIFIED and CONFIRMATION. onViewCreated
 * gets the view model, observes its LiveData and the shared user-state model, attaches listeners,
 * and only then asks the view model to refresh, so each state change reaches the views through
 * updateViewState. Button handlers read the current state, check the typed digits and code, and
 * call back into the view model, whose new state flows back through the same observers. The
 * IS_LOCKED argument makes closing or finishing show a logout dialog or a user prompt instead of
 * ending the activity.
 */
package com.cyteto.main.ui.phone

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.misc.FeedbackLink
import com.cyteto.main.common.fragments.AlertDialogFragment
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.addAfterTextChangedListener
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.makeInvisible
import com.cyteto.main.common.util.setVisible
import com.cyteto.main.common.util.show
import com.cyteto.main.tabs.BaseViewModel
import com.cyteto.main.ui.UserStateController
import android.widget.EditText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PhoneVerificationFragment : BaseFragment() {
    private lateinit var viewModel: PhoneVerificationViewModel
    private var pendingIntent: Intent? = null
    /**
     * Set only from the IS_LOCKED argument in onViewCreated; when true, the close button,
     * hasChildFragments and the CONFIRMATION click all take their locked branch.
     */
    private var isLocked = false

    private val userStateViewModel: BaseViewModel by sharedViewModel()

    /**
     * Drops every non-digit so the formatting added by the text watcher is ignored, e.g. "(555)
     * 123-4567" becomes "5551234567", ten characters, which matches PHONE_NUMBER_LENGTH.
     */
    private fun getPhoneDigits(): String {
        val phoneDigits = input_number_textview?.text.toString().replace("[^0-9]".toRegex(), "")
        return phoneDigits
    }

    private fun observeViewModel() {
        // All observers are bound to viewLifecycleOwner, so they stop once the view is destroyed
        // and never touch views that no longer exist.
        viewModel.viewState.observe(viewLifecycleOwner, Observer(this::updateViewState))
        viewModel.phoneNumber.observe(viewLifecycleOwner, Observer(this::updatePhoneNumber))
        viewModel.loading.observe(viewLifecycleOwner, Observer(this::showLoading))
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer(this::updateErrorMessage))
        viewModel.resendEnabled.observe(viewLifecycleOwner, Observer(this::updateThirdButton))
    }

    private fun showLoading(show: Boolean) {
        if (show) showLoading2() else dismissProgressDelayed()
    }

    private fun setupListeners() {
        secondary_button?.setOnClickListener { onSecondaryButtonClicked() }
        third_button?.setOnClickListener { onThirdButtonClicked() }
        close_button?.setOnClickListener { if (isLocked) showLogoutDialog() else finishActivity() }
        primary_button?.setOnClickListener { primaryButtonClicked() }

        // In ADD_PHONE the primary button follows whether the field is blank; in every other state
        // any edit leaves it enabled.
        input_number_textview?.addAfterTextChangedListener {
            if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.ADD_PHONE) {
                primary_button?.isEnabled = it.isNotBlank()
            }
            else {
                primary_button?.isEnabled = true
            }
        }

        // The constructor that takes a country code exists from API 21, so older devices fall back
        // to the default-locale watcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            input_number_textview?.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
        } else {
            input_number_textview?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        }

        val text = getString(R.string.phone_support_text)
        val underlinedText = SpannableString(text)
        // Both spans cover the whole string, from 0 to its length, so the entire support label is
        // underlined and tinted with the primary color.
        underlinedText.setSpan(UnderlineSpan(), 0, text.length, 0)
        underlinedText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_primary)), 0, text.length, 0)
        support_button?.text = underlinedText
        support_button?.setOnClickListener {
            // The launch result is used only when it is an Intent; any other value, or null,
            // leaves the click without effect.
            val intent = FeedbackLink().launch(requireActivity()) as? Intent
            if (intent != null) {
                activity?.startActivity(intent)
            }
        }
    }

    private fun updatePhoneNumber(s: String?) {
        // The number is shown only when it is non-blank and the screen is in VERIFIED, matching
        // the rule used in updateViewState.
        phone_number_textview?.setVisible((!s.isNullOrBlank() && viewModel.viewState.value == PhoneVerificationViewModel.ViewState.VERIFIED))
        phone_number_textview?.text = s
    }

    private fun updatePrimaryButtonText() {
        // VERIFIED offers to update the stored number; every other state uses the generic continue
        // label.
        when {
            viewModel.viewState.value == PhoneVerificationViewModel.ViewState.VERIFIED -> {
                primary_button.setText(R.string.phone_update_label)
            }
            else -> {
                primary_button.setText(R.string.common_continue)
            }
        }
    }

    private fun updateSecondaryButton() {
        if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRM_CODE) {
            secondary_button.show()
            secondary_button.setText(R.string.phone_resend_code)
        } else {
            secondary_button.hide()
        }
    }

    private fun updateThirdButton(show: Boolean) {
        third_button.setVisible(show)
        secondary_button.setVisible(show)
    }

    /**
     * Picks the title, subtitle and verified texts for the current state; each branch sets only
     * the views that are visible in that state.
     */
    private fun updateTitles() {
        when {
            viewModel.viewState.value == PhoneVerificationViewModel.ViewState.VERIFIED -> {
                verified_textview?.setText(R.string.phone_verification_verified)
                title_textview?.setText(null)
            }
            viewModel.viewState.value == PhoneVerificationViewModel.ViewState.ADD_PHONE -> {
                title_textview?.gravity = Gravity.START
                title_textview?.setText(R.string.phone_setup_two_step_title)
                subtitle_textview?.setText(R.string.phone_setup_two_step_desc)
            }
            viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRM_CODE -> {
                title_textview?.gravity = Gravity.START
                title_textview?.setText(R.string.phone_setup_confirm_title)
                val description = getString(R.string.phone_setup_two_step_desc_2)
                // The subtitle shows the number exactly as typed, with its formatting, not the
                // stripped digits.
                subtitle_textview?.text = String.format(description, input_number_textview.text.toString())
            }
            viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRMATION -> {
                title_textview?.setText(R.string.phone_verified_thanks)
                title_textview?.gravity = Gravity.CENTER
                verified_textview?.setText(R.string.phone_verified_good_to_go)
            }
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    private fun showLogoutDialog() {
        // The dialog is shown with a null tag, and its positive button ends the session through
        // LogoutDialogListener.
        val builder = AlertDialogFragment.Builder(resources)
        builder.setMessage(R.string.settings_logout_dialog_message)
        builder.setPositiveButton(R.string.settings_logout)
        builder.setNegativeButton(R.string.common_cancel)
        builder.show(childFragmentManager, null).setListener(LogoutDialogListener)
    }

    override fun createConfig(): c<*>? {
        return b.o.a(R.layout.fragment_phone_verification)
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.IGNORE
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.IGNORE
    }

    override fun hasChildFragments(): Boolean {
        // While the screen is locked it always reports having no child fragments; otherwise it
        // defers to the base class.
        return if (!isLocked) {
            super.hasChildFragments()
        } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must be assigned here, before observeViewModel and setupListeners,
        // because both read it at once.
        viewModel = ViewModelProvider(this).get(PhoneVerificationViewModel::class.java)

        arguments?.let {
            if (it.containsKey("IS_LOCKED")) {
                isLocked = it.getBoolean("IS_LOCKED")
            }
        }

        // REQUEST_PHONE_NUMBER is the state this screen serves, so it is ignored. Any other state
        // that yields an intent starts that screen and closes this activity.
        userStateViewModel.userState.observe(viewLifecycleOwner) {
            if (it == UserStateController.UserState.REQUEST_PHONE_NUMBER) return@observe
            val intent = UserStateController.createIntent(requireActivity(), it, userStateViewModel.appLinksNavigator)
            if (intent != null) {
                pendingIntent = intent
                startActivity(pendingIntent)
                finishActivity()
            }
        }

        // When the shared model reports no links, the user is prompted right away.
        userStateViewModel.getHasLinks().observe(viewLifecycleOwner) { hasLinks ->
            if (!hasLinks) {
                userStateViewModel.promptUser(requireActivity() as AppCompatActivity)
            }
        }

        observeViewModel()
        setupListeners()

        // Called last, so the observers and listeners are already in place for the state it
        // produces.
        viewModel.refreshVerificationState()
    }

    fun updateErrorMessage(errorMessage: String) {
        showError(errorMessage)
    }

    /**
     * Sets the visibility of every view for the given state: for example, CONFIRM_CODE shows the
     * secondary button, subtitle, support row and PIN field, and hides the number input.
     */
    fun updateViewState(currentState: PhoneVerificationViewModel.ViewState) {
        if (currentState == PhoneVerificationViewModel.ViewState.VERIFIED) {
            your_number_textview?.show()
        } else {
            your_number_textview?.makeInvisible()
        }
        verified_textview?.setVisible(currentState == PhoneVerificationViewModel.ViewState.VERIFIED || currentState == PhoneVerificationViewModel.ViewState.CONFIRMATION)
        verified_imageview?.setVisible(currentState == PhoneVerificationViewModel.ViewState.VERIFIED || currentState == PhoneVerificationViewModel.ViewState.CONFIRMATION)
        phone_number_textview?.setVisible(currentState == PhoneVerificationViewModel.ViewState.VERIFIED)
        primary_button?.show()
        secondary_button.setVisible(currentState == PhoneVerificationViewModel.ViewState.CONFIRM_CODE)
        third_button.hide()
        title_textview?.setVisible(currentState != PhoneVerificationViewModel.ViewState.VERIFIED)
        subtitle_textview?.setVisible(currentState == PhoneVerificationViewModel.ViewState.ADD_PHONE || currentState == PhoneVerificationViewModel.ViewState.CONFIRM_CODE)
        support_layout?.setVisible(currentState == PhoneVerificationViewModel.ViewState.ADD_PHONE || currentState == PhoneVerificationViewModel.ViewState.CONFIRM_CODE)
        input_layout?.setVisible(currentState == PhoneVerificationViewModel.ViewState.ADD_PHONE)
        pin_entry_text_field?.setVisible(currentState == PhoneVerificationViewModel.ViewState.CONFIRM_CODE)

        // Entering ADD_PHONE clears the field and disables the primary button until a digit is
        // typed; clearing also fires the text listener, which keeps the button disabled.
        if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.ADD_PHONE) {
            input_number_textview?.setText(null)
            primary_button?.isEnabled = false
            input_number_textview?.requestFocus()
        }
        else if(viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRM_CODE) {
            pin_entry_text_field?.requestFocus()
        }

        // These helpers read viewModel.viewState rather than the argument, so they rely on the
        // LiveData value already equalling the state passed in.
        updatePrimaryButtonText()
        updateSecondaryButton()
        updateTitles()
    }


    /**
     * Acts according to the current state. VERIFIED returns to ADD_PHONE so a new number can be
     * entered. ADD_PHONE and CONFIRM_CODE check their input before calling the view model.
     * CONFIRMATION either prompts the user when locked or finishes.
     */
    fun primaryButtonClicked() {
        if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.VERIFIED) {
            viewModel.resetToAddPhone()
        }
        else if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.ADD_PHONE) {
            val phoneDigits = getPhoneDigits()
            if (phoneDigits.length == PHONE_NUMBER_LENGTH) {
                viewModel.requestVerificationCode(phoneDigits)
            } else {
                showMessage(getString(R.string.survey_invalid_phone_number))
            }
        }
        else if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRM_CODE) {
            val phoneDigits = getPhoneDigits()
            val code = pin_entry_text_field?.text.toString()
            // The number field keeps its text in CONFIRM_CODE, so the digits entered earlier are
            // sent again with the code, which must be exactly six characters.
            if (phoneDigits.length == PHONE_NUMBER_LENGTH && code.length == 6) {
                viewModel.confirmVerificationCode(phoneDigits, code)
            } else {
                showMessage(getString(R.string.invalid_code))
            }
        }
        else if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRMATION) {
            if (isLocked) {
                userStateViewModel.promptUser(requireActivity() as AppCompatActivity)
            } else {
                finishActivity()
            }
        }
    }

    /**
     * In CONFIRM_CODE this button resends the code to the number still in the input field; in
     * other states a click does nothing.
     */
    fun onSecondaryButtonClicked() {
        if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRM_CODE) {
            val phoneDigits = getPhoneDigits()
            if (phoneDigits.length == PHONE_NUMBER_LENGTH) {
                viewModel.requestVerificationCode(phoneDigits)
            } else {
                showMessage(getString(R.string.survey_invalid_phone_number))
            }
        }
    }

    /**
     * In CONFIRM_CODE this button asks for a verification call instead of a code; in other states
     * a click does nothing.
     */
    fun onThirdButtonClicked() {
        if (viewModel.viewState.value == PhoneVerificationViewModel.ViewState.CONFIRM_CODE) {
            val phoneDigits = getPhoneDigits()
            if (phoneDigits.length == PHONE_NUMBER_LENGTH) {
                viewModel.requestCallVerification(phoneDigits)
            } else {
                showMessage(getString(R.string.survey_invalid_phone_number))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The count of digits required after formatting is stripped, e.g. a ten-digit US number.
         */
        private val PHONE_NUMBER_LENGTH = 10
    }
}

// Views of fragment_phone_verification, looked up in the fragment's view.
private val BaseFragment.close_button: View get() = requireView().findViewById(R.id.close_button)
/**
 * Each getter looks the view up again on every access, and requireView throws
 * IllegalStateException if called when the fragment has no view.
 */
private val BaseFragment.input_layout: View get() = requireView().findViewById(R.id.input_layout)
private val BaseFragment.input_number_textview: EditText get() = requireView().findViewById(R.id.input_number_textview)
private val BaseFragment.phone_number_textview: android.widget.TextView get() = requireView().findViewById(R.id.phone_number_textview)
private val BaseFragment.pin_entry_text_field: EditText get() = requireView().findViewById(R.id.pin_entry_text_field)
private val BaseFragment.primary_button: android.widget.Button get() = requireView().findViewById(R.id.primary_button)
private val BaseFragment.secondary_button: android.widget.Button get() = requireView().findViewById(R.id.secondary_button)
private val BaseFragment.subtitle_textview: android.widget.TextView get() = requireView().findViewById(R.id.subtitle_textview)
private val BaseFragment.support_button: android.widget.TextView get() = requireView().findViewById(R.id.support_button)
private val BaseFragment.support_layout: View get() = requireView().findViewById(R.id.support_layout)
private val BaseFragment.third_button: android.widget.Button get() = requireView().findViewById(R.id.third_button)
private val BaseFragment.title_textview: android.widget.TextView get() = requireView().findViewById(R.id.title_textview)
private val BaseFragment.verified_imageview: View get() = requireView().findViewById(R.id.verified_imageview)
private val BaseFragment.verified_textview: android.widget.TextView get() = requireView().findViewById(R.id.verified_textview)
private val BaseFragment.your_number_textview: View get() = requireView().findViewById(R.id.your_number_textview)
