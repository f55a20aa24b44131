/*
 * Renders one home-screen section that lists assessment surveys, and hides the section when it has
 * nothing to list. newInstance packs the section content and a separator flag into the fragment
 * arguments. onViewCreated reads them back, builds the adapter and renders, and setContent can
 * later swap in new content and render again. Rendering keeps only the survey items, fills the
 * title and the optional action link, and colors the background by the separator flag. Taps on the
 * action or on a survey go through AppLinkFactory.track with the home screen as context.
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
import com.cyteto.main.applinks.misc.SurveyIdAppLink
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.removeAllItemDecorations
import com.cyteto.main.common.util.show
import com.cyteto.main.model.generic.HomeContentModel
import com.cyteto.main.model.generic.HomeItemModel
import com.cyteto.main.model.survey.SurveyModel
import com.cyteto.main.ui.home.adapters.AssessmentItemAdapter

/**
 * Registers itself as the adapter's listener in initAdapter, so survey taps arrive in
 * onAssessmentClick.
 */
class AssessmentSectionFragment : Fragment(), AssessmentItemAdapter.OnAssessmentClickListener {
    private var assessmentAdapter: AssessmentItemAdapter? = null
    /**
     * The section being shown; null, or an empty item list, makes updateViews hide the whole
     * section.
     */
    private var content: HomeContentModel? = null
    /**
     * When true, the section background is gray instead of white.
     */
    private var topSeparator = false

    /**
     * Must run before updateViews, because submitList does nothing while the adapter is still
     * null. requireView makes this throw if it is called before the view exists. A new adapter is
     * created each time onViewCreated finds content in the arguments.
     */
    private fun initAdapter() {
        assessmentAdapter = AssessmentItemAdapter()
        assessmentAdapter?.listener = this@AssessmentSectionFragment
        requireView().findViewById<TextView>(R.id.home_section_title).hide()
        view?.findViewById<TextView>(R.id.home_section_action)?.hide()
        view?.findViewById<TextView>(R.id.premium_multiplier)?.hide()
        view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.adapter =
            assessmentAdapter
    }

    /**
     * Call only while the view exists, because the empty branch uses requireView, which throws
     * otherwise. A null items list is not treated as empty here, so it renders the title above an
     * empty list.
     */
    private fun updateViews() {
        // Without assessments the whole section is hidden
        if (content == null || content?.items?.isEmpty() == true) {
            requireView().hide()
            view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.hide()
            view?.findViewById<TextView>(R.id.home_section_title)?.hide()
            view?.findViewById<TextView>(R.id.home_section_action)?.hide()
            view?.findViewById<TextView>(R.id.premium_multiplier)?.hide()
            return
        }
        view?.findViewById<TextView>(R.id.premium_multiplier)?.hide()
        // The action link appears only when the content has an action title. Tapping it tracks the
        // action's navigation, which is read from content at tap time, so a later setContent
        // changes where it leads.
        content?.action?.actionTitle?.data?.let {
            view?.findViewById<TextView>(R.id.home_section_action)?.text =
                content?.action?.actionTitle?.data
            view?.findViewById<TextView>(R.id.home_section_action)?.show()
            view?.findViewById<TextView>(R.id.home_section_action)?.setOnClickListener {
                AppLinkFactory.track(
                    Analytics.FEATURE.MAIN,
                    Analytics.SCREEN.HOME,
                    content?.action?.navigation
                )
            }
        }
            ?: view?.findViewById<TextView>(R.id.home_section_action)?.hide()
        view?.findViewById<TextView>(R.id.home_section_title)?.show()
        view?.findViewById<TextView>(R.id.home_section_title)?.text = content?.title?.data
        view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.show()
        // Clears item decorations and installs a fresh layout manager on every render, so repeated
        // calls start from the same list setup.
        view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)
            ?.removeAllItemDecorations()
        view?.findViewById<RecyclerView>(R.id.home_section_items_recyclerview)?.layoutManager =
            LinearLayoutManager(requireContext())
        // Keeps only ASSESSMENT items that carry a survey; for example, [ASSESSMENT with survey,
        // ACTIVITY, ASSESSMENT without survey] yields a one-element list.
        val list = ArrayList<SurveyModel>()
        content?.items?.forEach {
            if (it.survey != null && it.type == HomeItemModel.Type.ASSESSMENT)
                list.add(it.survey!!)
        }
        // Does nothing until initAdapter has created the adapter.
        assessmentAdapter?.submitList(list)
        // The top separator is drawn as a gray background; otherwise the background is white.
        view?.findViewById<FrameLayout>(R.id.parent_layout)?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                if (topSeparator) R.color.rewards_divider_gray else R.color.color_white
            )
        )
    }

    /**
     * Replaces the content and renders at once. It does not update the arguments, so a recreated
     * view renders the bundle from newInstance again.
     */
    fun setContent(assessmentItems: HomeContentModel, topSeparator: Boolean) {
        content = assessmentItems
        this@AssessmentSectionFragment.topSeparator = topSeparator
        updateViews()
    }

    /**
     * The returned view model is not kept, and the separator flag is read again from the
     * arguments. requireArguments throws for an instance built without arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewModelProvider(this).get(AssessmentItemsViewModel::class.java)
        topSeparator = requireArguments().getBoolean(TOP_SEPARATOR)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_section_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the ASSESSMENTS argument nothing is initialized or rendered. The safe cast turns
        // a mismatched value into null, which updateViews treats as an empty section.
        if (arguments != null && requireArguments().containsKey(ASSESSMENTS)) {
            content =
                requireArguments().getSerializable(ASSESSMENTS) as? HomeContentModel
            topSeparator = requireArguments().getBoolean(TOP_SEPARATOR)
            initAdapter()
            updateViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ASSESSMENTS = "ASSESSMENTS"
        private const val TOP_SEPARATOR = "TOP_SEPARATOR"

        /**
         * Builds the bundle that onViewCreated reads; putSerializable requires HomeContentModel to
         * be Serializable.
         */
        fun newInstance(
            assessmentItems: HomeContentModel,
            topSeparator: Boolean
        ): AssessmentSectionFragment {
            val bundle = Bundle()
            bundle.putSerializable(ASSESSMENTS, assessmentItems)
            bundle.putBoolean(TOP_SEPARATOR, topSeparator)
            val fmt = AssessmentSectionFragment()
            fmt.arguments = bundle
            return fmt
        }
    }

    /**
     * Opens the tapped survey through a tracked app link from the home screen, passing on the
     * survey's micro flag unchanged.
     */
    override fun onAssessmentClick(assessmentItem: SurveyModel) {
        AppLinkFactory.track(
            Analytics.FEATURE.MAIN,
            Analytics.SCREEN.HOME,
            SurveyIdAppLink(assessmentItem, if (assessmentItem.isSurveyMicro) true else false)
        )
    }
}
