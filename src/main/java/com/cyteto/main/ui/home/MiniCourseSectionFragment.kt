/*
 * Shows one home section listing mini-course entries in a vertical list, with a title and an
 * optional action link above it. Content comes either from the fragment arguments when the view is
 * created or from setContent later. Both paths end in bindContent, which either fills the views
 * and sets the background, or hides the whole section. setupViews must run before bindContent
 * because it creates the adapter that receives the list. A tapped entry comes back through
 * onCategoryClick and goes to AppLinkFactory.track.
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
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.activities.PathwayAppLink
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.removeAllItemDecorations
import com.cyteto.main.common.util.show
import com.cyteto.main.model.generic.HomeContentModel
import com.cyteto.main.model.generic.HomeItemModel
import com.cyteto.main.model.microactivity.CategoryData
import com.cyteto.main.ui.home.adapters.MiniCourseItemAdapter

class MiniCourseSectionFragment : Fragment(), MiniCourseItemAdapter.OnItemClickListener {

    /**
     * Section being shown. onViewCreated loads it from the arguments, and setContent replaces it.
     */
    private var homeContent: HomeContentModel? = null
    /**
     * Picks the section background: divider gray when true, white when false.
     */
    private var topSeparator: Boolean = false
    /**
     * Created in setupViews. Until then it is null, so bindContent submits no list.
     */
    private var minicourseAdapter: MiniCourseItemAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val model = ViewModelProvider(this).get(MiniCourseItemsViewModel::class.java)
        // requireArguments throws if the fragment was created without arguments, for example
        // without newInstance.
        topSeparator = requireArguments().getBoolean(TOP_BORDER_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_section_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the section key nothing is bound here, and the views stay as inflated until
        // setContent is called.
        if (arguments != null && requireArguments().containsKey(MINICOURSE_KEY)) {
            // The safe cast yields null for any other stored type, and bindContent then takes the
            // hiding branch.
            homeContent = requireArguments().getSerializable(MINICOURSE_KEY) as? HomeContentModel
            topSeparator = requireArguments().getBoolean(TOP_BORDER_KEY)
            setupViews()
            bindContent()
        }
    }

    /**
     * Hides the header views and attaches the adapter, whose click callbacks come back to this
     * fragment.
     */
    private fun setupViews() {
        minicourseAdapter = MiniCourseItemAdapter()
        minicourseAdapter?.clickListener = this
        requireView().findViewById<TextView?>(R.id.home_section_title)?.hide()
        requireView().findViewById<TextView?>(R.id.home_section_action)?.hide()
        requireView().findViewById<TextView?>(R.id.premium_multiplier)?.hide()
        requireView().findViewById<RecyclerView?>(R.id.home_section_items_recyclerview)?.adapter =
            minicourseAdapter
    }

    private fun bindContent(){
        view?.findViewById<TextView?>(R.id.premium_multiplier)?.hide()
        // Binds only when items is non-null and non-empty. Null content or an empty list falls
        // through to the elvis branch that hides the root view.
        homeContent?.takeIf { it.items.isNullOrEmpty().not() }?.also { section ->

            section.action?.actionTitle?.data?.let { actionTitle ->
                view?.findViewById<TextView?>(R.id.home_section_action)?.apply {
                    // Reached only when the action title text exists. Tapping the action opens
                    // subscriptions through SubscriptionClickListener, and a missing title hides
                    // the action instead.
                    text = actionTitle
                    show()
                }?.setOnClickListener(SubscriptionClickListener)
            } ?: view?.findViewById<TextView?>(R.id.home_section_action)?.hide()
            view?.findViewById<TextView?>(R.id.home_section_title)?.apply {
                show()
                text = section.title?.data
            }
            view?.findViewById<RecyclerView?>(R.id.home_section_items_recyclerview)?.apply {
                show()
                removeAllItemDecorations()
                // A new vertical layout manager is set on every bind, including each setContent
                // call.
                layoutManager = LinearLayoutManager(requireContext())
            }
            // Keeps only MINI_COURSE items with a non-null minicourse. For example, [MINI_COURSE
            // with A, another type, MINI_COURSE with null] becomes [A].
            minicourseAdapter?.submitList(section.items?.mapNotNull {
                if (it.type == HomeItemModel.Type.MINI_COURSE) {
                    return@mapNotNull it.minicourse
                }
                null
            })
            view?.findViewById<FrameLayout?>(R.id.parent_layout)?.setBackgroundColor(
                ContextCompat.getColor(
                requireContext(),
                if (topSeparator) R.color.rewards_divider_gray else R.color.color_white
            ))

        } ?: requireView().apply {
            // Hides the section's root view. requireView throws if the view has not been created
            // yet.
            hide()
            requireView().findViewById<RecyclerView?>(R.id.home_section_items_recyclerview)?.hide()
            requireView().findViewById<TextView?>(R.id.home_section_title)?.hide()
            requireView().findViewById<TextView?>(R.id.home_section_action)?.hide()
        }
    }

    /**
     * Replaces the content and divider flag, then rebinds at once on the existing view.
     */
    fun setContent(minicourseItems: HomeContentModel, withDivider: Boolean) {
        homeContent = minicourseItems
        topSeparator = withDivider
        bindContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * newInstance stores the content and divider flag under these keys, and the lifecycle
     * callbacks above read them back.
     */
    companion object Factory {
        const val MINICOURSE_KEY = "MINICOURSES"
        const val TOP_BORDER_KEY = "TOP_SEPARATOR"
        fun newInstance(minicourseItems: HomeContentModel, withDivider: Boolean) =
        MiniCourseSectionFragment().apply {
            arguments = Bundle().apply {
                putSerializable(MINICOURSE_KEY, minicourseItems)
                putBoolean(TOP_BORDER_KEY, withDivider)
            }
        }
    }
    /**
     * Wraps the tapped category in a PathwayAppLink and passes it to AppLinkFactory.track, tagged
     * with the main feature and the home screen.
     */
    override fun onCategoryClick(minicourseItem: CategoryData) {
        AppLinkFactory.track(Analytics.FEATURE.MAIN, Analytics.SCREEN.HOME, PathwayAppLink(minicourseItem))
    }
}
