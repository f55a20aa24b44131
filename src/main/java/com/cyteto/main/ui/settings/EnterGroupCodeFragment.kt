/*
 * Lets the user pick a country and, optionally, an invite code, then sends them to the auth
 * repository's updateCompany call to join an organization or switch to another one. onViewCreated
 * wires the code field and buttons, builds one button per country through loadCountries, and opens
 * either the country list or the code entry, depending on the isDestructive argument. A country
 * tap stores countryCode, then either shows code entry or joins at once when a referral code is
 * pending. The invite button reads the typed code, asks for confirmation in destructive mode, and
 * joins. isCodeEntryShown is shared between the two layout methods and the back handling.
 */
package com.cyteto.main.ui.settings

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.myhealthsphere.challenger.R
import com.myhealthsphere.challenger.R as MainR
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.applinks.misc.RegisterAppLink
import com.cyteto.main.auth.TextWatcherAdapter
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.SnackbarHelper
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.authentication.Country
import com.cyteto.main.network.response.user.FetchOrganizationsResponse
import com.cyteto.main.network.response.user.UpdateCompanyResponse
import com.cyteto.main.store.UserStore
import com.cyteto.main.tabs.BaseViewModel
import com.cyteto.main.ui.NoCompanyActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EnterGroupCodeFragment : BaseFragment() {
    override fun getFeature(): Analytics.FEATURE
        = Analytics.FEATURE.DYNAMIC

    override fun getScreen(): Analytics.SCREEN?
        = Analytics.SCREEN.ENTER_GROUP_CODE

    /**
     * Back from code entry returns to the country list and consumes the event by returning true.
     * In destructive mode code entry is the first screen, so back is handed to the base class
     * instead.
     */
    override fun hasChildFragments(): Boolean {
        return if (isCodeEntryShown && !isDestructive) {
            hideKeyboard()
            showCountrySelectionLayout()
            true
        } else {
            super.hasChildFragments()
        }
    }


    /**
     * Set to true by showInviteCodeLayout and to false by showCountrySelectionLayout. Only
     * hasChildFragments reads it.
     */
    private var isCodeEntryShown = false
    /**
     * Stays null until a country button is tapped, so the continue button does nothing before a
     * selection.
     */
    private var countryCode: String? = null
    /**
     * Seeded from the stored referral code in onViewCreated, replaced by the typed text in
     * readCodeAndProceed, and cleared by the continue button.
     */
    private var groupCode: String? = null

    private val viewModel: BaseViewModel by sharedViewModel()

    /**
     * Read from the "isDestructive" key written by newInstance. It is false when the fragment has
     * no arguments bundle.
     */
    private val isDestructive: Boolean
        get() {
            return if (arguments == null) false else requireArguments().getBoolean("isDestructive")
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val input = view.findViewById<TextInputEditText>(MainR.id.code_edittext)
        // Keeps the invite button enabled only while the field holds at least one character.
        input.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                updateContinueButtonState()
            }
        })

        // A register deep link passed under "keyPush" prefills the field. The watcher is already
        // attached, so the prefill also enables the invite button.
        val link = arguments?.getSerializable("keyPush") as AppLink?
        if (link is RegisterAppLink) {
            input.setText(link.companyCode)
        }

        val userStore = UserStore.getInstance()
        // A pending referral code makes a country tap join straight away, skipping the code entry
        // screen.
        this.groupCode = userStore.referralCode

        val continueButton = view.findViewById<Button>(MainR.id.group_code_continue)
        continueButton?.let {
            // Continue acts as a skip: it drops any referral or typed code, so joinOrganization
            // sends the country code as both values.
            it.setOnClickListener {
                this.groupCode = null
                if (countryCode != null) {
                    joinOrganization()
                }
            }
        }
        continueButton.setText(R.string.common_skip_continue)

        val codeButton = view.findViewById<Button>(MainR.id.invite_code_button)
        codeButton?.let {
            codeButton.setOnClickListener {
                readCodeAndProceed()
            }
        }

        loadCountries()

        // Sets the initial enabled state, which covers an empty field where the watcher never
        // fires.
        updateContinueButtonState()

        if (isDestructive) {
            showInviteCodeLayout()
        } else {
            showCountrySelectionLayout()
        }
    }

    private fun joinOrganization() {
        // Nothing is sent when neither code is known. The progress title differs between switching
        // and joining.
        if (groupCode == null && countryCode == null) return

        if (isDestructive) {
            showProgress(getString(R.string.settings_switch_org_progress_title))
        } else {
            showProgress(getString(R.string.settings_join_org_progress_title))
        }

        // When only one of the codes is set, it is sent for both
        val code = groupCode ?: countryCode
        val country = countryCode ?: groupCode
        Analytics.getInstance().logSignUpCodeEntered()
        val vm = viewModel
        ApiClient.getAuthRepository().updateCompany(code, country, object :
            Callback<UpdateCompanyResponse> {
            override fun onResponse(response: UpdateCompanyResponse?, error: ErrorResponse?) {
                // The reply can arrive after the fragment has left the screen, so the snackbar
                // is only shown while it is added and visible.
                dismissProgressDelayed()
                // On success, the locally held profile gets the new company and the shared view
                // model reloads the user. The referral code is cleared so a later country tap does
                // not reuse it.
                if (response != null) {
                        val userStore = UserStore.getInstance()
                        val profile = userStore.userProfile2
                        profile?.company = response.company
                        Analytics.getInstance().logSwitchCompany(getAnalyticsFeature(), response.company)
                        vm.refreshUser()
                        UserStore.getInstance().referralCode = null
                } else if (isAdded && isVisible) {
                        SnackbarHelper.showSnackbarText(
                            view,
                            getString(R.string.error_failed_to_join_company),
                            Snackbar.LENGTH_SHORT
                        )
                }
            }
        })
    }

    private fun readCodeAndProceed() {
        // The field's text is read only at tap time. The button is enabled only when that text is
        // non-empty.
        mainActivity!!.hideKeyboard()
        val input = requireView().findViewById<TextInputEditText>(MainR.id.code_edittext)
        groupCode = input.text.toString()

        confirmAndJoin()
    }

    /**
     * Replaces the country list with the code field and invite button. The skip/continue button is
     * hidden in destructive mode, where a code is required. The back arrow signals that
     * hasChildFragments will return to the list.
     */
    private fun showInviteCodeLayout() {
        val header: TextView? = view?.findViewById(MainR.id.id_common_title_text_view)
        header?.setText(R.string.invite_friend_header)

        val subtitle: TextView? = view?.findViewById(MainR.id.subtitle_textview)
        subtitle?.setText(R.string.invite_friend_subtitle)


        header?.show()
        subtitle?.show()
        view?.findViewById<LinearLayout?>(MainR.id.countries_layout)?.hide()

        view?.findViewById<TextInputLayout?>(MainR.id.code_row_layout)?.show()
        view?.findViewById<Button?>(MainR.id.invite_code_button)?.show()
        if (isDestructive) {
            view?.findViewById<Button?>(MainR.id.group_code_continue)?.hide()
        } else {
            view?.findViewById<Button?>(MainR.id.group_code_continue)?.show()
        }

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left)

        isCodeEntryShown = true
    }

    /**
     * Old buttons are removed first, so repeated loadCountries calls replace the list instead of
     * appending to it.
     */
    private fun showCountryButtons(list: List<Country>) {
        val buttonLayout = view?.findViewById<LinearLayout?>(MainR.id.countries_layout)
        buttonLayout?.removeAllViews()
        for (country in list) {
            val button: Button = createCountryButton()
            button.setText(country.name)
            button.setOnClickListener { _: View? ->
                this.countryCode = country.code
                Analytics.getInstance().logSignUpCountrySelected(country.name)
                // A blank or null referral code means a code is still needed. Otherwise the
                // referral code and the chosen country are sent together.
                if (this.groupCode.isNullOrBlank()) {
                    showInviteCodeLayout()
                } else {
                    joinOrganization()
                }
            }
            view?.findViewById<LinearLayout?>(MainR.id.countries_layout)?.addView(button)
        }
    }

    /**
     * The reverse of showInviteCodeLayout: the title and subtitle switch to the country prompt,
     * all code controls are hidden, and the navigation icon is removed.
     */
    private fun showCountrySelectionLayout() {
        view?.findViewById<TextView?>(MainR.id.id_common_title_text_view)?.show()
        view?.findViewById<TextView?>(MainR.id.id_common_title_text_view)?.setText(R.string.select_your_country_label)
        view?.findViewById<TextView?>(MainR.id.subtitle_textview)?.setText(R.string.select_country_description)
        view?.findViewById<TextView?>(MainR.id.subtitle_textview)?.show()

        view?.findViewById<LinearLayout?>(MainR.id.countries_layout)?.show()

        view?.findViewById<TextInputLayout?>(MainR.id.code_row_layout)?.hide()
        view?.findViewById<Button?>(MainR.id.invite_code_button)?.hide()
        view?.findViewById<Button?>(MainR.id.group_code_continue)?.hide()

        toolbar?.setNavigationIcon(null)

        isCodeEntryShown = false
    }

    private fun updateContinueButtonState() {
        val input = requireView().findViewById<TextInputEditText>(MainR.id.code_edittext)
        val code = input.text.toString()
        val button = requireView().findViewById<Button>(MainR.id.invite_code_button)
        // Only the invite button depends on the text. The continue button stays usable with an
        // empty field.
        button.isEnabled = code.isNotEmpty()
    }

    /**
     * The sources are tried in order: cached countries, then the host activity's organizations,
     * then the built-in defaults, which also show until the organizations arrive (the host calls
     * this again then). Under any other host activity with no cache, the list stays empty.
     */
    fun loadCountries() {
        val userStore = UserStore.getInstance()
        val countries = userStore.cachedCountries
        if (countries != null) {
            showCountryButtons(countries)
        } else if (activity is NoCompanyActivity) {
            val organizations = (activity as NoCompanyActivity).organizations
            if (organizations?.countries != null) {
                showCountryButtons(organizations.countries!!)
            } else {
                showCountryButtons(defaultCountries())
            }
        }
    }

    /**
     * In destructive mode the join runs only from the dialog's positive button. Cancel or a tap
     * outside the dialog closes it without sending anything.
     */
    private fun confirmAndJoin() {
        if (isDestructive) {
            val builder = AlertDialog.Builder(requireActivity(), R.style.OHAlertDialogStyle)
            builder.setTitle(getString(R.string.settings_switch_confirm_dialog_title))
            builder.setPositiveButton(
                getString(R.string.settings_switch_positive_action)
            ) { _: DialogInterface?, _: Int -> joinOrganization() }
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.setMessage(getString(R.string.settings_switch_confirm_message))
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } else {
            joinOrganization()
        }
    }

    /**
     * Builds each country button in code: a solid button theme, padding and minimum height from
     * dimensions, a rounded blue background, and full width with a top margin that spaces the
     * stacked buttons.
     */
    private fun createCountryButton(): Button {
        val button = Button(
            ContextThemeWrapper(
                context,
                R.style.MO_Button_Solid
            )
        )
        val buttonPadding = context!!.resources.getDimensionPixelSize(R.dimen.common_button_padding)
        val sidePadding = context!!.resources.getDimensionPixelSize(R.dimen.common_margin_medium)
        button.setPadding(sidePadding, buttonPadding, sidePadding, buttonPadding)
        button.minHeight = context!!.resources.getDimensionPixelSize(R.dimen.common_button_height)


        button.background =
            requireContext().resources.getDrawable(R.drawable.background_blue_rounded_button)


        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.setMargins(0, sidePadding, 0, 0)
        button.layoutParams = layoutParams

        // The single-argument setTextAppearance exists only from API 23. Older versions need the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextAppearance(R.style.MO_TextAppearance_Button)
        } else {
            button.setTextAppearance(
                context,
                R.style.MO_TextAppearance_Button
            )
        }

        // The color is set after the text appearance so that white is the final text color.
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white))
        return button
    }


    /**
     * Fallback shown when neither the cache nor the host activity supplies countries. Canada is
     * listed before the United States.
     */
    private fun defaultCountries(): List<Country> {
        val us = Country()
        us.name = "United States"
        us.code = "PUBLICSTOREUS1"

        val ca = Country()
        ca.name = "Canada"
        ca.code = "PUBLICSTORECA"

        return listOf(ca, us)
    }

    /**
     * Both modes inflate the same layout. Destructive mode adds two more calls on the config, one
     * of them given the standard toolbar layout.
     */
    override fun createConfig(): c<*> {
        return if (isDestructive) {
            b.a(R.layout.fragment_settings_group_code_entry).apply {
                s()
                t(R.layout.toolbar_standard)
            }
        } else {
            b.a(R.layout.fragment_settings_group_code_entry)
        }
    }


    companion object FACTORY {
        /**
         * The "isDestructive" key must match the one read by the isDestructive getter. The deep
         * link read in onViewCreated is not set here.
         */
        fun newInstance(defaultCode: String?, isDestructive: Boolean, requestCodeUrl: String?): EnterGroupCodeFragment {
            val fragment = EnterGroupCodeFragment()
            val args = Bundle()
            args.putBoolean("isDestructive", isDestructive)
            args.putString("defaultCode", defaultCode)
            args.putString("REQUEST_CODE_URL", requestCodeUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
