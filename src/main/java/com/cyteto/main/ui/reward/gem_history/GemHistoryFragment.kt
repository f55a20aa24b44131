/*
 * Shows the user's gem history as a paged list inside a recycler fragment, with a titled toolbar
 * and no row dividers. loadPage is an override of the recycler base class. It takes the contextId
 * of an item already in the adapter as a cursor and asks ApiClient for the next batch. Each
 * returned entry is wrapped in a GemHistoryItem, and the batch goes to updateItems, which is told
 * the list has ended when the batch is short. A failed call goes to showError with the server's
 * message or a fallback text. Item clicks are consumed and do nothing.
 */
package com.cyteto.main.ui.reward.gem_history

import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.github.programmerr47.navigation.b
import com.github.programmerr47.navigation.c
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.rewards.FetchGemHistoryResponse
import eu.davidea.flexibleadapter.FlexibleAdapter

class GemHistoryFragment :
    OptimityRecyclerFragment<GemHistoryItem>(),
    FlexibleAdapter.OnItemClickListener {

    override fun createConfig(): c<out c<*>> {
        val builder = b.o.a(R.layout.fragment_gem_history)
        builder.s()
        builder.t(R.layout.toolbar_standard)
        return builder.o(title2)
    }

    @BindView(R.id.title_textview)
    @JvmField
    var titleTextView: TextView? = null

    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.LIST_VIEW
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.REWARDS
    }

    private var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the base class's dividers, because GemHistoryItem draws its own day
        // separators.
        useDivider = false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView?.setText(R.string.rewards_history_tab)
    }

    /**
     * Returning true marks every click as handled, so tapping a row has no effect.
     */
    override fun handleItemClick(
        view: View?,
        position: Int
    ): Boolean {
        return true
    }

    /**
     * The cursor is read from the adapter item at index pageIndex - 1. For page 0 there is no
     * cursor, and an empty string is sent.
     */
    override fun loadPage(pageIndex: Int, pageSize: Int) {
        val lastGemHistory = if (pageIndex > 0) {
            val gemHistoryItem = adapter.getItem(pageIndex - 1)
            (gemHistoryItem as? GemHistoryItem)?.getGemHistory()
        } else {
            null
        }

        // The request always asks for this.pageSize (20) rather than the pageSize argument. Inside
        // the callback, the plain name pageSize refers to the argument.
        ApiClient.getInstance().fetchGemHistory(lastGemHistory?.contextId ?: "",this.pageSize, object : Callback<FetchGemHistoryResponse?> {
            override fun onResponse(
                response: FetchGemHistoryResponse?,
                errorResponse: ErrorResponse?
            ) {
                // The response is dropped only when the fragment is both detached and not visible.
                // A response with both arguments null also changes nothing.
                if (!isAdded && !isVisible) return

                if (response != null) {
                    val gems: MutableList<GemHistoryItem> = java.util.ArrayList<GemHistoryItem>()

                    response.getHistory()?.forEach {
                        gems.add(GemHistoryItem(it))
                    }

                    // The empty-state text and the refresh action are set again on every
                    // successful page, before the items are handed over. The base class can then
                    // show them if the list ends up empty.
                    showEmptyState(
                        getString(R.string.gem_history_empty_title),
                        getString(R.string.gem_history_empty_subtitle),
                        R.drawable.ic_logo_loading
                    )
                    showEmptyAction(getString(R.string.access_refresh),
                    object: View.OnClickListener {
                        override fun onClick(view: View?) {
                            onRetryClicked(view)
                        }
                    })
                    // Fewer items than a full page means there is nothing more to load
                    updateItems(gems, gems.size < pageSize)
                } else if (errorResponse != null) {
                    // Passes 0 as the last argument. The server's localized message wins over the
                    // generic failure string.
                    showError(null, errorResponse.getLocalizedMessage()?: getString(
                                    R.string.gem_history_failure_toast_message),
                            0
                            )
                }
            }
        })
    }

    companion object {
        /**
         * Gives the fragment an empty arguments Bundle.
         */
        fun newInstance(): GemHistoryFragment {
            val args = Bundle();
            val fragment = GemHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
