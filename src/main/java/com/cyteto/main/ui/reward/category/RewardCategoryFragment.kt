/*
 * Shows one reward category as a titled list of reward actions, laid out as a two-column grid or a
 * single column, and opens a tapped action on a new screen. The category and the last-in-list flag
 * come either from the arguments that newInstance builds, read in onViewCreated, or later from
 * setCategory. Both paths end in updateViews, which redraws everything from the current fields.
 * The adapter is created only in onViewCreated, before the first updateViews, so the list is
 * filled only once that has run with a category argument.
 */
package com.cyteto.main.ui.reward.category

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.removeAllItemDecorations
import com.cyteto.main.common.util.show
import com.cyteto.main.model.reward.RewardAction
import com.cyteto.main.model.reward.RewardCategory
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.reward.action.RewardActionFragment
import com.cyteto.main.ui.reward.adapters.RewardActionAdapter
import com.cyteto.main.ui.reward.vrs.VariableRewardSpenderFragment
import com.myhealthsphere.challenger.R as AppR

/**
 * Registers itself with the adapter as the click listener, so each item tap goes to
 * onRewardActionClick.
 */
class RewardCategoryFragment : Fragment(), RewardActionAdapter.OnRewardActionClickListener {

    /**
     * Stays null until arguments or setCategory supply one; a null or empty category makes
     * updateViews hide the whole view.
     */
    private var category: RewardCategory? = null
    private var adapter: RewardActionAdapter? = null
    /**
     * Chooses the background colour in updateViews: white for the last category, divider gray for
     * every other one.
     */
    private var isLast: Boolean = false

    /**
     * Runs only from onViewCreated, so the view exists here; setCategory never calls it, so
     * without a category argument the adapter stays null and submitList is skipped.
     */
    private fun setupAdapter() {
        adapter = RewardActionAdapter().also { adapter ->
            adapter.setClickListener(this@RewardCategoryFragment)
            view?.findViewById<RecyclerView>(R.id.category_items_recyclerview)?.let {
                it.adapter = adapter
            }
        }
    }

    private fun updateViews() {
            //  Hide everything when there is no category or its action list is empty
            if (category == null || category?.rewardActions?.isEmpty() == true) {
                // Hides the fragment's root view as well as its children, so an empty category
                // takes up no space; this branch calls requireView, which throws if there is no
                // view yet.
                requireView().hide()
                requireView().findViewById<TextView>(R.id.category_title)?.hide()
                requireView().findViewById<TextView>(R.id.category_subtitle)?.hide()
                requireView().findViewById<RecyclerView>(R.id.category_items_recyclerview)?.hide()
                return
            }

            view?.findViewById<RecyclerView>(R.id.category_items_recyclerview)?.let { recyclerView ->
                recyclerView.show()
                // MEDIUM categories use a two-column grid; every other render type, UNKNOWN
                // included, uses a vertical list.
                if (category?.renderType == RewardCategory.RenderType.MEDIUM) {
                    //  Set a GridLayoutManager with span count of 2
                    recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
                    // updateViews can run many times, so the count check stops a second spacing
                    // decoration from stacking on the first.
                    if (recyclerView.itemDecorationCount == 0) {
                        ItemSpacingDecoration(resources.getDimension(AppR.dimen.common_margin_small).toInt()).also { decoration ->
                            recyclerView.addItemDecoration(decoration)
                        }
                    }
                } else {
                    //  Set a LinearLayoutManager and remove any item decorations
                    recyclerView.removeAllItemDecorations()
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                }
            }

            // The adapter also gets the render type, so its items match the layout manager chosen
            // above.
            adapter?.renderType = category?.renderType ?: RewardCategory.RenderType.UNKNOWN

            adapter?.submitList(category?.rewardActions)

            category?.let {
                // category is a mutable property, so Kotlin cannot smart-cast it after the null
                // check; it was checked non-null at the top of this method.
                val title = category!!.title
                if (!title.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.category_title)?.let { titleTextView ->
                        titleTextView.text = category?.title
                        titleTextView.show()
                    }
                } else {
                    view?.findViewById<TextView>(R.id.category_title)?.hide()
                }
                val subtitle = category!!.subtitle
                if (!subtitle.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.category_subtitle)?.let { subtittleTextView ->
                        subtittleTextView.text = category?.subtitle
                        subtittleTextView.show()
                    }
                } else {
                    view?.findViewById<TextView>(R.id.category_subtitle)?.hide()
                }
            }
            // For example, isLast = true gives color_white; false gives rewards_divider_gray.
            view?.findViewById<FrameLayout>(R.id.parent_layout)?.setBackgroundColor(ContextCompat.getColor(requireContext(), if(isLast) AppR.color.color_white else AppR.color.rewards_divider_gray))
    }

    /**
     * Launch VRS or [RewardActionFragment] depending on the reward type
     *
     * @param rewardAction - Model containing the details of the reward action
     */
    override fun onRewardActionClick(rewardAction: RewardAction) {

        // Only VRS actions open the variable-reward screen; every other type opens the generic
        // action screen.
        val fragment: Fragment = if (rewardAction.type == RewardAction.RewardType.VRS) {
            VariableRewardSpenderFragment.newInstance(rewardAction)
        } else {
            RewardActionFragment.newInstance(rewardAction)
        }
        // The fragment instance is built only for its class and arguments; NavigationActivity
        // receives both and hosts the screen, with request code 1.
        startActivityForResult(
            NavigationActivity.createIntentWithArgs(context, fragment.javaClass, fragment.arguments),
            1
        )

        //  Analytics
        try {
            // Logs only once a user profile is loaded. An action with no end time is sent as 0.
            // Navigation has already started, so an exception here is only printed.
            if (UserStore.getInstance().userProfile != null) {
                Analytics.getInstance().logRewardsRedeemActionListItemTapped(
                    rewardAction.id,
                    rewardAction.title,
                    rewardAction.type.ordinal,
                    rewardAction.resources,
                    UserStore.getInstance().userProfile!!.profileGems,
                    rewardAction.endsAt?.toEpochSecond() ?: 0L
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws at once but leaves the arguments unchanged, so after recreation onViewCreated reads
     * the category given to newInstance.
     */
    fun setCategory(rewardCategory: RewardCategory, isLast: Boolean) {
        category = rewardCategory
        this.isLast = isLast
        updateViews()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //  Obtain the view model scoped to this fragment
        ViewModelProvider(this).get(RewardCategoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(AppR.layout.reward_category_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //  Get serializable category
        if (arguments != null && requireArguments().containsKey("REWARD_CATEGORY")) {
            // as? gives null for a value of the wrong type, and updateViews then hides the
            // fragment like an empty category.
            this.category = requireArguments().getSerializable("REWARD_CATEGORY") as? RewardCategory
            // Reads false when the key is missing.
            this.isLast = requireArguments().getBoolean("IS_LAST")
            setupAdapter()
            updateViews()
        }
    }

    /**
     * Adds a margin between the grid columns
     *
     * @param spacing - Width of the margin
     */
    class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Even positions are the left column and get right padding; odd positions get left
            // padding. With spacing 8, the gap between columns is 16. An unattached view reports
            // position -1, and -1 % 2 = -1 falls to the left-padding branch.
            val column = position % 2
            if (column == 0) {
                outRect.right = spacing
            } else {
                outRect.left = spacing
            }
        }
    }


    companion object {
        /**
         * The keys written here must match those read in onViewCreated.
         */
        fun newInstance(
            rewardCategory: RewardCategory,
            isLast: Boolean
        ): RewardCategoryFragment {
            val args = Bundle()
            args.putSerializable("REWARD_CATEGORY", rewardCategory)
            args.putBoolean("IS_LAST", isLast)
            val fragment = RewardCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
