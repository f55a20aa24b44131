/*
 * Shows a home section of pinned timeline items as a three-column grid with no header or action.
 * As with the other home sections, content comes from the arguments in onViewCreated or from
 * setContent, and bindContent either fills the grid or hides the whole section. A spacing
 * decoration keyed to the same three columns keeps gaps only between cells. onDestroyView writes
 * the current content back into the arguments, so a recreated view binds what setContent last
 * supplied instead of the original content. A tapped item's navigation goes to
 * AppLinkFactory.track.
 */
package com.cyteto.main.ui.home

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
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.common.util.hide
import com.cyteto.main.common.util.show
import com.cyteto.main.model.generic.HomeContentModel
import com.cyteto.main.model.timeline.TimelinePinnedItem
import com.cyteto.main.ui.home.adapters.PinnedItemAdapter

class PinnedItemsSectionFragment : Fragment(), PinnedItemAdapter.OnPinnedItemClickListener {

    /**
     * Section being shown. It is also written back into the arguments in onDestroyView.
     */
    private var pinnedContent: HomeContentModel? = null
    /**
     * Created in setupViews. While it is null, submitList in bindContent does nothing.
     */
    private var pinnedAdapter: PinnedItemAdapter? = null
    /**
     * Divider flag. True gives a gray background, false gives white.
     */
    private var topSeparator: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val model = ViewModelProvider(this).get(PinnedItemsViewModel::class.java)
        topSeparator = requireArguments().getBoolean(TOP_BORDER_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_section_fragment, container, false)
    }

    /**
     * Removes outer spacing at the row edges. With spacing 8: position 0 gets left 0 and right 8,
     * position 1 gets 8 and 8, and position 2 gets 8 and 0. Later rows repeat this by column.
     */
    class PinnedItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * The offsets depend only on the adapter position. An unbound view reports -1, and -1 % 3
         * == -1, so it gets spacing on both sides.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // No outer spacing before column 0 and after column 2
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = 0
            } else {
                outRect.left = spacing
            }
            if(parent.getChildAdapterPosition(view) % 3 == 2) {
                outRect.right = 0
            } else {
                outRect.right = spacing
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the key is missing, nothing is bound until setContent is called.
        if (arguments != null && requireArguments().containsKey(PINNED_KEY)) {
            pinnedContent = requireArguments().getSerializable(PINNED_KEY) as? HomeContentModel
            topSeparator = requireArguments().getBoolean(TOP_BORDER_KEY)
            setupViews()
            bindContent()
        }
    }

    /**
     * Must run before bindContent so that the adapter exists when the list is submitted.
     */
    private fun setupViews() {
        pinnedAdapter = PinnedItemAdapter()
        pinnedAdapter?.listener = this
        requireView().findViewById<TextView>(R.id.home_section_title).hide()
        requireView().findViewById<TextView?>(R.id.home_section_action)?.hide()
        requireView().findViewById<TextView?>(R.id.premium_multiplier)?.hide()
        requireView().findViewById<RecyclerView?>(R.id.home_section_items_recyclerview)?.adapter =
            pinnedAdapter
    }

    private fun bindContent(){
        // This section never shows a header, so all three header views are hidden on every bind.
        view?.findViewById<TextView?>(R.id.home_section_title)?.hide()
        view?.findViewById<TextView?>(R.id.home_section_action)?.hide()
        view?.findViewById<TextView?>(R.id.premium_multiplier)?.hide()
        // Null content or an empty or null items list goes to the hiding branch below.
        pinnedContent?.takeIf { it.items.isNullOrEmpty().not() }?.also { section ->

            view?.findViewById<RecyclerView?>(R.id.home_section_items_recyclerview)?.apply {
                show()
                // Three columns match the decoration, which treats columns 0 and 2 as the edges.
                layoutManager = GridLayoutManager(requireContext(), 3)
                // Adds the decoration only once, so rebinding through setContent does not stack
                // the spacing, even though the layout manager is replaced each time.
                if (itemDecorationCount == 0) {
                    // Converts the dimension resource to pixels, truncated to Int.
                    val spacing =
                        this@PinnedItemsSectionFragment.resources.getDimension(R.dimen.common_margin_mini).toInt()
                    addItemDecoration(PinnedItemSpacingDecoration(spacing))
                }
            }
            // Takes every item's pinned value with no type check and drops nulls. For example,
            // five items with one null pinned give four cells: a full row of 3 and a row of 1.
            pinnedAdapter?.submitList(section.items?.mapNotNull {
                return@mapNotNull it.pinned
            })

            view?.findViewById<FrameLayout?>(R.id.parent_layout)?.setBackgroundColor(
                ContextCompat.getColor(
                requireContext(),
                if (topSeparator) R.color.rewards_divider_gray else R.color.color_white
            ))

        } ?: requireView().apply {
            // Hides the root view of the section. requireView throws if no view exists yet.
            hide()
            requireView().findViewById<RecyclerView?>(R.id.home_section_items_recyclerview)?.hide()
        }
    }

    /**
     * Stores the new content and divider flag and rebinds immediately on the current view.
     */
    fun setContent(pinnedItems: HomeContentModel, withDivider: Boolean) {
        pinnedContent = pinnedItems
        topSeparator = withDivider
        bindContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the latest content under the same key that onViewCreated reads, so the next view
        // shows it. This throws if the fragment has no arguments.
        requireArguments().putSerializable(PINNED_KEY, pinnedContent)
    }

    companion object Factory {
        const val PINNED_KEY = "PINNED"
        const val TOP_BORDER_KEY = "TOP_SEPARATOR"
        /**
         * Serializes the content into the arguments, along with the divider flag.
         */
        fun newInstance(pinnedItems: HomeContentModel, withDivider: Boolean) =
        PinnedItemsSectionFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PINNED_KEY, pinnedItems)
                putBoolean(TOP_BORDER_KEY, withDivider)
            }
        }
    }

    /**
     * Passes the item's own navigation to AppLinkFactory.track, tagged with the main feature and
     * the home screen.
     */
    override fun onItemClick(pinnedItem: TimelinePinnedItem) {
        AppLinkFactory.track(Analytics.FEATURE.MAIN, Analytics.SCREEN.HOME, pinnedItem.navigation)
    }

}
