/*
 * Offers a developer dialog for choosing the server: production, beta, dev, or a custom URL typed
 * into the text field. The title shows the current server name, and the field starts with the
 * stored custom URL. Each button sets EnvironmentManager.server and then calls finishSelection,
 * which schedules an installation reset and asks the hosting MainActivity or PreAuthActivity to
 * refresh the user.
 */
package com.cyteto.main.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.fragments.BaseDialogFragment
import com.cyteto.main.core.EnvironmentManager
import com.cyteto.main.core.Installation
import com.cyteto.main.store.UserStore
import com.cyteto.main.tabs.BaseViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StagingSelectionFragment : BaseDialogFragment() {

    /**
     * ButterKnife fills these lateinit views from the layout; reading them before binding throws.
     */
    @BindView(R.id.fragment_server_selection_beta_button)
    lateinit var mBetaButton: Button

    @BindView(R.id.fragment_server_selection_production_button)
    lateinit var mProductionButton: Button

    @BindView(R.id.fragment_server_selection_dev_button)
    lateinit var mDevelopmentButton: Button

    @BindView(R.id.fragment_server_selection_custom_server_edittext)
    lateinit var mCustomEditText: EditText

    @BindView(R.id.fragment_server_selection_custom_button)
    lateinit var mCustomButton: Button

    @BindView(R.id.fragment_server_selection_title_text_view)
    lateinit var mTitleText: TextView

    private val viewModel by sharedViewModel<BaseViewModel>()
    private val environmentManager by inject<EnvironmentManager>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mCustomEditText.setText(environmentManager.customServerUrl)
        mTitleText.text = String.format("Currently using %s", environmentManager.serverName)
    }

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.IGNORE
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.IGNORE
    }

    @OnClick(R.id.fragment_server_selection_production_button)
    internal fun onProductionClicked() {
        environmentManager.server = EnvironmentManager.Server.PRODUCTION
        finishSelection()
    }

    @OnClick(R.id.fragment_server_selection_beta_button)
    internal fun onBetaClicked() {
        environmentManager.server = EnvironmentManager.Server.BETA
        finishSelection()
    }

    @OnClick(R.id.fragment_server_selection_dev_button)
    internal fun onDevClicked() {
        environmentManager.server = EnvironmentManager.Server.DEV
        finishSelection()
    }

    @OnClick(R.id.fragment_server_selection_custom_button)
    internal fun onCustomClicked() {
        // The URL is saved before CUSTOM is selected; an empty field is passed on as an empty
        // string.
        environmentManager.setCustomServerUrl(requireContext(), mCustomEditText.text.toString())
        environmentManager.server = EnvironmentManager.Server.CUSTOM
        finishSelection()
    }

    /**
     * The reset runnable clears data only for a logged-in user's current profile; when it runs is
     * up to Installation.scheduleReset. A host that is neither MainActivity nor PreAuthActivity
     * gets no refresh, because both casts yield null.
     */
    private fun finishSelection() {
        Installation.scheduleReset(Runnable {
            if (UserStore.getInstance().isLoggedIn) {
                Installation.clearForUser(UserStore.getInstance().currentProfile)
            }
        })
        (activity as? MainActivity)?.getMainViewModel()?.refreshUser()
        (activity as? PreAuthActivity)?.viewModel?.refreshUser()
    }

    /**
     * Names the layout that must contain the bound views above.
     */
    override fun createConfig(): c<*> {
        return b.o.a(R.layout.fragment_server_selection)
    }

}
