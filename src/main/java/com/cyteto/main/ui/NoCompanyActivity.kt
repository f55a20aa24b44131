/*
 * Fetches the user's organizations and uses the result to put one fragment into fragmentContainer.
 * EnterGroupCodeFragment is shown when push data is present, or when the user has neither a
 * consumer nor any company; GroupCodeSelectionFragment is shown otherwise. renderContent loads the
 * response into setModel, and renderError picks and places the fragment. Every fragment shares the
 * tag javaClass.name, so only the first placement happens. Observers on BaseViewModel send the
 * user elsewhere when their state no longer fits this screen.
 */
package com.cyteto.main.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.DataModelActivity
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.user.FetchOrganizationsResponse
import com.cyteto.main.tabs.BaseViewModel
import com.cyteto.main.ui.settings.EnterGroupCodeFragment
import com.cyteto.main.ui.settings.GroupCodeSelectionFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoCompanyActivity : DataModelActivity<FetchOrganizationsResponse>() {

    companion object {
        private val IS_DESTRUCTIVE = "isDestructive"

        /**
         * Builds the launch intent; the analytics category is MAIN when isDestructive is true and
         * ONBOARDING otherwise.
         */
        fun createIntent(context: Context, isDestructive: Boolean): Intent {
            val intent = Intent(context, NoCompanyActivity::class.java)
            intent.putExtra(IS_DESTRUCTIVE, isDestructive)
            Analytics.attachCategory(
                intent,
                if (isDestructive) Analytics.FEATURE.MAIN else Analytics.FEATURE.ONBOARDING
            )
            return intent
        }
    }

    private val viewModel by viewModel<BaseViewModel>()

    /** The fetched organizations: the model of this screen. */
    val organizations: FetchOrganizationsResponse?
        get() = model

    /**
     * True while push data sits in the intent, even before any organizations are fetched; once
     * renderError clears the extras, only the base check counts.
     */
    override fun hasModel(): Boolean {
        return hasPushData(intent) || super.hasModel()
    }

    override fun renderContent() {
        setErrorVisible(false)
        showProgress(getString(R.string.common_loading))
        // The two boolean flags go to fetchOrganizations as given; on success the response becomes
        // the model, on failure the error message is shown and the error view made visible.
        ApiClient.getOrganizationService().fetchOrganizations(
            false,
            true,
            object : Callback<FetchOrganizationsResponse> {
                override fun onResponse(response: FetchOrganizationsResponse?, error: ErrorResponse?) {
                    dismissProgressDelayed()
                    if (response != null) {
                        setModel(response)
                    } else {
                        dismissProgressDelayed()
                        showErrorDetails(null, error?.localizedMessage, 0)
                        setErrorVisible(true)
                    }
                }
            })
    }

    override fun renderError() {
        // Each fragment this method adds is tagged with javaClass.name, so finding one means the
        // screen was already chosen and nothing is replaced.
        val shown = supportFragmentManager.findFragmentByTag(javaClass.name)
        if (shown != null) {
            // Organizations that arrive after a link's code entry was shown give it their countries.
            (shown as? EnterGroupCodeFragment)?.loadCountries()
            return
        }
        if (hasPushData(intent)) {
            val f = EnterGroupCodeFragment.FACTORY.newInstance(
                model?.defaultCode.orEmpty(),
                false,
                model?.requestCodeUrl
            ).apply { arguments?.putAll(intent.extras) }
            supportFragmentManager.beginTransaction().let { ft ->
                ft.replace(R.id.fragmentContainer, f, javaClass.name)
                ft.commit()
            }
            // This runs after the extras were copied into the fragment's arguments; clearing them
            // earlier would leave the fragment without the push data, and keeping them would let
            // hasPushData see them again.
            intent.replaceExtras(Bundle())
            // The push data stood in for the model: the organizations are fetched now.
            renderContent()
        } else {
            // With the push data gone and no fetched organizations there is nothing to decide on,
            // so nothing is shown.
            val model = model ?: return
            // Without a consumer or any company the user has to enter a group code
            if (model.consumer == null
                && (model.companies == null || model.companies?.size == 0)
            ) {
                val f = EnterGroupCodeFragment.FACTORY.newInstance(
                    model.defaultCode,
                    false,
                    model.requestCodeUrl
                ).apply { arguments?.putAll(intent.extras) }
                supportFragmentManager.beginTransaction().let { ft ->
                    ft.replace(R.id.fragmentContainer, f, javaClass.name)
                    ft.commit()
                }
            } else {
                // Example: a null consumer with two companies, or any non-null consumer, leads
                // here; the whole model is handed to the fragment.
                val f: Fragment = GroupCodeSelectionFragment.newInstance(this.model).apply {
                    arguments?.putAll(intent.extras)
                }
                supportFragmentManager.beginTransaction().let { ft ->
                    ft.replace(R.id.fragmentContainer, f, javaClass.name)
                    ft.commit()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any state except NEED_GROUP_CODE_FLOW and AUTHENTICATED leaves this screen, but only if
        // UserStateController returns an intent; on null the activity stays.
        viewModel.userState.observe(this, Observer { value ->
            if (value !== UserStateController.UserState.NEED_GROUP_CODE_FLOW && value !== UserStateController.UserState.AUTHENTICATED) {
                val intent = UserStateController.createIntent(this, value, viewModel.appLinksNavigator)
                if (intent != null) {
                    startActivity(intent)
                    finish()
                }
            }
        })

        viewModel.getHasLinks().observe(this, Observer { hasLinks ->
            if (!hasLinks) {
                viewModel.promptUser(this)
            }
        })

    }
}
