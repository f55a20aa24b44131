/*
 * Renders one home-screen section of micro activities. When the section has no items it falls back
 * to a placeholder list, and when it has no content it hides itself. newInstance stores the
 * content and separator flag in the arguments, and onViewCreated restores them, creates both
 * adapters and renders. setContent swaps in new content and renders again, and onDestroyView
 * writes the current content back into the arguments, so content set later survives a rebuilt
 * view. Activity taps build a micro activity state that is tracked as an app link, while the
 * action link dispatches the subscriptions link.
 */
package com.cyteto.main.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.myhealthsphere.challenger.R.id
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.activities.MicroActivityAppLink
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.removeAllItemDecorations
import com.cyteto.main.common.util.show
import com.cyteto.main.model.generic.HomeContentModel
import com.cyteto.main.model.generic.HomeItemModel
import com.cyteto.main.model.microactivity.MicroActivityModel
import com.cyteto.main.ui.activities.MicroActivityStateBuilder
import com.cyteto.main.ui.home.adapters.ActivityItemAdapter
import com.cyteto.main.ui.home.adapters.EmptyActivityItemAdapter

/**
 * Registered as the activity adapter's listener in initViews, so activity taps arrive in
 * onActivityClick.
 */
class HomeSectionFragment : Fragment(), ActivityItemAdapter.OnActivityClickListener {
    private var activityAdapter: ActivityItemAdapter? = null
    /**
     * Placeholder adapter shown when the section's item list is empty.
     */
    private var emptyAdapter: EmptyActivityItemAdapter? = null
    /**
     * Written back to the arguments in onDestroyView; null makes updateContent hide the section.
     */
    private var homeContent: HomeContentModel? = null
    private var topSeparator = false

    /**
     * Creates fresh adapters on each view creation and hides the header views until updateContent
     * decides what to show. It must run before updateContent, which would otherwise attach null
     * adapters.
     */
    private fun initViews() {
        activityAdapter = ActivityItemAdapter()
        activityAdapter?.listener = this@HomeSectionFragment
        emptyAdapter = EmptyActivityItemAdapter()
        view?.findViewById<TextView>(R.id.home_section_title)?.hide()
        view?.findViewById<TextView>(R.id.home_section_action)?.hide()
        view?.findViewById<TextView>(R.id.premium_multiplier)?.hide()
    }

    /**
     * Picks one of three layouts: no content hides the section, an empty item list shows the title
     * over the placeholder adapter, and anything else shows the filtered activities. A null items
     * list counts as non-empty and renders an empty activity list. With null content, requireView
     * throws if the view does not exist yet.
     */
    private fun updateContent() {
        view?.findViewById<TextView>(R.id.premium_multiplier)?.hide()
        // Gray used for the background when a top separator is requested.
        val actionColor = R.color.rewards_divider_gray

        homeContent?.let { content ->
            // An empty item list shows the placeholder adapter instead of the activities
            if (content.items?.isEmpty() == true) {
                view?.findViewById<TextView>(R.id.home_section_title)?.show()
                view?.findViewById<TextView>(R.id.home_section_title)?.text = content.title?.data
                view?.findViewById<TextView>(R.id.home_section_action)?.hide()
                // The placeholder replaces any activity adapter attached by an earlier render.
                view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.adapter =
                    emptyAdapter
                view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.show()
                view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)
                    ?.removeAllItemDecorations()
                view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.layoutManager =
                    LinearLayoutManager(requireContext())
                view?.findViewById<FrameLayout>(R.id.parent_layout)
                    ?.setBackgroundColor(ContextCompat.getColor(requireContext(), if (topSeparator) actionColor else R.color.color_white))
                // Returns early so the activity branch below cannot overwrite the placeholder
                // setup.
                return
            }
            view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.adapter =
                activityAdapter
            // The action link shows only when the content has an action title. Its click opens
            // subscriptions through the shared listener and does not use the action's own
            // navigation.
            content.action?.actionTitle?.data?.let {
                view?.findViewById<TextView>(R.id.home_section_action)?.text =
                    content.action?.actionTitle?.data
                view?.findViewById<TextView>(R.id.home_section_action)?.show()
                view?.findViewById<TextView>(R.id.home_section_action)?.setOnClickListener(
                    SubscriptionsClickListener
                )
            }
                ?: view?.findViewById<TextView>(R.id.home_section_action)?.hide()
            view?.findViewById<TextView>(R.id.home_section_title)?.show()
            view?.findViewById<TextView>(R.id.home_section_title)?.text = content.title?.data
            view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.show()
            view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)
                ?.removeAllItemDecorations()
            view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.layoutManager =
                LinearLayoutManager(requireContext())
            // Keeps only ACTIVITY items that carry an activity; for example, [ACTIVITY with
            // activity, ASSESSMENT, ACTIVITY without activity] yields one element.
            val list = ArrayList<MicroActivityModel>()
            content.items?.forEach {
                if (it.activity != null && it.type == HomeItemModel.Type.ACTIVITY)
                    list.add(it.activity!!)
            }
            // The adapter receives a new list object on each render.
            activityAdapter?.submitList(list)
            view?.findViewById<FrameLayout>(R.id.parent_layout)
                ?.setBackgroundColor(ContextCompat.getColor(requireContext(), if (topSeparator) actionColor else R.color.color_white))

            return
        }
        // No content: hide the whole section
        requireView().hide()
        view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.hide()
        view?.findViewById<TextView>(R.id.home_section_title)?.hide()
        view?.findViewById<TextView>(R.id.home_section_action)?.hide()
    }

    /**
     * Replaces the content and renders at once. The new content reaches the arguments only when
     * onDestroyView runs.
     */
    fun setContent(activityItems: HomeContentModel, topSeparator: Boolean) {
        homeContent = activityItems
        this@HomeSectionFragment.topSeparator = topSeparator
        updateContent()
    }

    /**
     * The returned view model is not kept, and the separator flag is read again from the
     * arguments. requireArguments throws for an instance built without arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewModelProvider(this).get(ActivityItemsViewModel::class.java)
        topSeparator = requireArguments().getBoolean(TOP_SEPARATOR)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.home_section_fragment, container, false)
    }

    /**
     * requireArguments throws if the fragment has no arguments. A null homeContent is stored as
     * null under ACTIVITIES, so the rebuilt view then hides the section.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Keep the current content so it is restored when the view is recreated
        requireArguments().putSerializable(ACTIVITIES, homeContent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all setup when ACTIVITIES is absent; the safe cast turns a mismatched value into
        // null content.
        if (arguments != null && requireArguments().containsKey(ACTIVITIES)) {
            homeContent =
                requireArguments().getSerializable(ACTIVITIES) as? HomeContentModel
            topSeparator = requireArguments().getBoolean(TOP_SEPARATOR)
            initViews()
            updateContent()
        }
    }

    companion object {
        private const val ACTIVITIES = "ACTIVITIES"
        private const val TOP_SEPARATOR = "TOP_SEPARATOR"

        /**
         * Builds the bundle that onViewCreated reads; the content stored under ACTIVITIES is later
         * overwritten by onDestroyView.
         */
        fun newInstance(
            activityItems: HomeContentModel,
            topSeparator: Boolean
        ): HomeSectionFragment {
            val bundle = Bundle()
            bundle.putSerializable(ACTIVITIES, activityItems)
            bundle.putBoolean(TOP_SEPARATOR, topSeparator)
            val fmt = HomeSectionFragment()
            fmt.arguments = bundle
            return fmt
        }
    }

    /**
     * Builds the micro activity state from the tapped item together with its user challenge, then
     * opens it through a tracked app link from the home screen.
     */
    override fun onActivityClick(activityItem: MicroActivityModel) {
        val microActivityState = MicroActivityStateBuilder(activityItem)
            .withUserChallenge(activityItem.userChallenge).build()
        AppLinkFactory.track(
            Analytics.FEATURE.MAIN,
            Analytics.SCREEN.HOME,
            MicroActivityAppLink(microActivityState)
        )
    }
}
