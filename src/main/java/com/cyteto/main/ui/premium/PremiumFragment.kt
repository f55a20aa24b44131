/*
 * Shows the premium product screen: a list of offer descriptions, a description text, action
 * buttons built at run time, field views and an optional learn-more link, all read from
 * PremiumViewModel. The fragment asks the view model to load products in several cases: when it is
 * created, on every resume, on pull-to-refresh, after a survey-completed event and after a
 * successful result for request 231. The view model ignores these calls while a request is
 * pending. Results arrive through three LiveData streams observed with the view lifecycle. Content
 * triggers a full re-render, loading drives the spinner and progress, and errors show either a
 * message or an empty state, depending on whether content was rendered before.
 */
package com.cyteto.main.ui.premium

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.chrometab.ChromeTabCallback
import com.cyteto.main.common.chrometab.ChromeTabLauncher
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.common.util.SpanTextHelper
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.setVisible
import com.cyteto.main.common.util.show
import com.cyteto.main.common.view.FieldView
import com.cyteto.main.model.event.SurveyCompletedEvent
import com.cyteto.main.model.generic.ActionModel
import com.cyteto.main.model.generic.FieldModel

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PremiumFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): PremiumFragment {
            return PremiumFragment()
        }

    }

    private lateinit var viewModel: PremiumViewModel
    /**
     * Set once content has been rendered; decides whether a later error is shown over the content
     * or as the full empty state.
     */
    private var contentShown = false
    lateinit var adapter: PremiumAdapter

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.premium_fragment)
    }

    override fun getFeature(): Analytics.FEATURE = Analytics.FEATURE.PREMIUM

    override fun getScreen(): Analytics.SCREEN = Analytics.SCREEN.LIST_VIEW

    /**
     * Runs after onViewCreated, so the listener set here replaces the one from setupRecyclerView,
     * and pull-to-refresh also logs an analytics event. ViewModelProvider(this) scopes the view
     * model to this fragment, so it survives configuration changes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PremiumViewModel::class.java)
        observeViewModel()
        viewModel.loadProducts()
        refresh_layout?.setOnRefreshListener {
            Analytics.getInstance().logRewardsPulled()
            viewModel.loadProducts()
        }
    }


    /**
     * Only request code 231 returning RESULT_OK triggers a reload; any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 231 && resultCode == Activity.RESULT_OK) {
            viewModel.loadProducts()
        }
    }

    /**
     * Also fires right after the first load in onActivityCreated; the view model's in-flight flag
     * drops this call if that request is still pending.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadProducts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Buttons stay hidden until renderContent adds at least one.
        premium_button_container_layout.visibility = View.GONE

        val statusBarColor = ContextCompat.getColor(view.context, R.color.color_white)
        (activity as? NavigationActivity)?.setStatusBarColor(statusBarColor)
    }

    private fun setupRecyclerView() {
        adapter = PremiumAdapter()
        val manager = LinearLayoutManager(requireContext())
        premium_recycler_view?.layoutManager = manager
        premium_recycler_view?.adapter = adapter
        refresh_layout?.isEnabled = true
        refresh_layout?.setOnRefreshListener {
            viewModel.loadProducts()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on the next onActivityCreated.
     */
    private fun observeViewModel() {
        viewModel.contentLiveData.observe(viewLifecycleOwner, Observer<Boolean> { this.renderContent(it) })
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer<Boolean> { this.updateRefresh(it) })
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner, Observer<String> { this.updateErrorMessage(it) })
        subscribeEvent(SurveyCompletedEvent::class.java, this::handleSurveyCompleted)
    }

    private fun handleSurveyCompleted(event: SurveyCompletedEvent) {
        Analytics.getInstance().sendEvent(Analytics.EVENT.PREMIUM_USERINFO_CONFIRMED, null)
        // Reloads only while the fragment is attached or visible; otherwise a later onResume
        // reloads anyway.
        if (isAdded || isVisible) {
            viewModel.loadProducts()
        }
    }

    /**
     * A null URL does nothing; otherwise the page opens in a custom tab.
     */
    private fun openUrl(url: String?) {

        if (url != null) {
            val builder = CustomTabsIntent.Builder().build()
            ChromeTabLauncher.launch(activity, builder, Uri.parse(url), ChromeTabCallback());
        }

    }

    /**
     * Shows the helper text only when the view model has a non-empty learn-more URL, and hides it
     * otherwise.
     */
    private fun renderLearnMore() {
        val learnMoreUrl = viewModel.learnMoreUrl
        if (!learnMoreUrl.isNullOrEmpty()) {
            val learnMoreStyle = ContextCompat.getColor(requireContext(), R.color.color_primary)
            // The builder starts as just this placeholder; SpanTextHelper is given the
            // placeholder, the localized learn-more label and the click span to fill it in.
            val message = "{learnmore}"
            val messageSpanText = SpannableStringBuilder(message)
            val spans: MutableList<CharacterStyle> = ArrayList()
            spans += object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl(learnMoreUrl)
                }

                // Draws the link in the TextView's link color, set to color_primary below, without
                // an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }
            SpanTextHelper.replaceWithSpans(message, getString(R.string.rewards_learn_more), spans, messageSpanText)
            val contextualHelpTextView = helper_textview
            contextualHelpTextView.setLinkTextColor(learnMoreStyle)
            // LinkMovementMethod is what lets the ClickableSpan react to taps; without it the link
            // text ignores taps.
            contextualHelpTextView.movementMethod = LinkMovementMethod.getInstance()
            contextualHelpTextView.text = messageSpanText

            contextualHelpTextView.show()

        } else {
            helper_textview?.hide()
        }
    }

    /**
     * While loading, the fragment's own progress is shown only if the swipe spinner isn't already
     * running, so a pull doesn't show two indicators. When loading ends, both the delayed progress
     * dismissal and the swipe spinner are stopped.
     */
    private fun updateRefresh(loading: Boolean) {
        if (loading) {
            if (refresh_layout != null && !refresh_layout.isRefreshing) {
                showLoading2()
            }
        } else {
            dismissProgressDelayed()
            if (refresh_layout != null) {
                refresh_layout.isRefreshing = false
            }

        }
    }

    /**
     * Rebuilds the container from scratch: visibility first from emptiness, old views removed,
     * then one FieldView per field in order. Null or empty input leaves it empty and hidden.
     */
    private fun renderFields(fields: List<FieldModel>?) {
        premium_fields_container_layout?.setVisible(!fields.isNullOrEmpty())
        premium_fields_container_layout?.removeAllViews()

        if (fields == null) {
            return
        }
        for (field in fields) {
            val logger = FieldView(requireContext())
            logger.setField(field)
            premium_fields_container_layout?.addView(logger)
        }
    }

    /**
     * Reads the view model's current properties rather than the emitted flag, so each call
     * re-renders the whole screen from the latest state.
     */
    private fun renderContent(hasContent: Boolean) {
        contentShown = true

        adapter.submitList(viewModel.offerDescriptions)
        premium_recycler_view?.setVisible(viewModel.offerDescriptions.isNotEmpty())
        premium_description_textview.setVisible(viewModel.description.isNotEmpty())
        premium_description_textview?.text = viewModel.description
        common_empty_view?.hide()
        premium_button_container_layout?.removeAllViews()
        var buttonCount = 0
        var hasButtons = false
        // Only actions with a non-empty title become buttons; for example, actions titled "Buy",
        // "" and null yield one button.
        for (action in viewModel.actions) {
            val title = action.actionTitle
            if (title != null && !title.data.isNullOrEmpty()) {
                hasButtons = true
                buttonCount++
                addActionButton(action)
            }
        }
        premium_button_container_layout?.setVisible(hasButtons)
        //If we end up with multiple buttons, we need to make sure the scrollview has enough space to scroll past it.
        val dimens = (buttonCount *
                resources.getDimensionPixelSize(R.dimen.common_button_height))
        // Worked example: two buttons with a common_button_height of 48px give 96px of bottom
        // padding, and zero buttons reset it to 0.
        parent_scroll_view?.setPadding(0, 0, 0, dimens)

        renderFields(viewModel.fields)

        renderLearnMore()
    }

    /**
     * Builds a solid-styled MaterialButton, appends it to the container and makes the container
     * visible. Returns null when the action or its title data is missing, and a button without
     * navigation gets no click listener.
     */
    private fun addActionButton(action: ActionModel?): Button? {
        if (action == null || action.actionTitle?.data == null) {
            return null
        }
        val title = action.actionTitle?.data
        val appLink = action.navigation
        val actionButton = MaterialButton(ContextThemeWrapper(context, R.style.MO_Button_Solid))
        actionButton.minHeight = requireContext().resources.getDimensionPixelSize(R.dimen.common_button_height)
        actionButton.cornerRadius = requireContext().resources.getDimensionPixelSize(R.dimen.common_margin_6dp)
        // A null transformation method shows the title as given instead of applying the style's
        // text transformation.
        actionButton.transformationMethod = null
        premium_button_container_layout?.addView(actionButton)
        premium_button_container_layout?.visibility = View.VISIBLE
        actionButton.text = title
        if (appLink != null) {
            actionButton.setOnClickListener {
                AppLinkFactory.dispatch(appLink)
            }
        }
        return actionButton
    }

    /**
     * Before any content is shown, the empty view uses the generic fetch-error text and a refresh
     * button that reloads. After that, the given message is passed to showError.
     */
    fun updateErrorMessage(errorMessage: String) {
        if (contentShown) {
            showError(errorMessage)
        } else {
            common_empty_view?.setContent(getString(R.string.error_message_generic_fetch), null, 0)
            common_empty_view?.setButton(getString(R.string.access_refresh)) { viewModel.loadProducts() }
            common_empty_view?.show()
        }
    }
}

// Views of premium_fragment, looked up in the fragment's view.
private val PremiumFragment.common_empty_view: com.cyteto.main.common.view.EmptyStateView get() = requireView().findViewById(R.id.common_empty_view)
/**
 * Like the others here, this calls requireView on every access, which throws when the fragment has
 * no view.
 */
private val PremiumFragment.helper_textview: android.widget.TextView get() = requireView().findViewById(R.id.helper_textview)
private val PremiumFragment.parent_scroll_view: View get() = requireView().findViewById(R.id.parent_scroll_view)
private val PremiumFragment.premium_button_container_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.premium_button_container_layout)
private val PremiumFragment.premium_description_textview: android.widget.TextView get() = requireView().findViewById(R.id.premium_description_textview)
private val PremiumFragment.premium_fields_container_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.premium_fields_container_layout)
private val PremiumFragment.premium_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.premium_recycler_view)
private val PremiumFragment.refresh_layout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
