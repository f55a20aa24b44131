/*
 * Shows pending step-together invitations in a recycler list. loadPage requests the invitations
 * from ApiClient, wraps each one in a StepTogetherPendingItem and passes them to updateItems, or
 * shows an error message when the request fails. Tapping an item opens the intro screen for that
 * invitation in a NavigationActivity and waits for its result. When a started screen returns
 * RESULT_OK, the list is reloaded, the OK result is passed on to the hosting activity, and this
 * screen is closed.
 */
package com.cyteto.main.ui.multiplayer_challenge.invites

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.StepTogetherInvitesResponse
import com.cyteto.main.ui.stepTogetherIntro.StepTogetherIntroFragment
import com.cyteto.main.ui.multiplayer_challenge.cells.StepTogetherPendingItem
import eu.davidea.flexibleadapter.FlexibleAdapter

class StepTogetherInvitesFragment : OptimityRecyclerFragment<StepTogetherPendingItem>(), FlexibleAdapter.OnItemClickListener {

    private val requestCodeInvite = 1001
    /**
     * Request code for the intro screen started from handleItemClick; onActivityResult checks it
     * to decide whether to close.
     */
    private val requestCodeDetails = 1004

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.MULTIPLAYER

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.LIST_VIEW

    override fun createConfig(): c<out c<*>> {
        return b.o
                .a(R.layout.fragment_invites)
                .s()
                .t(R.layout.toolbar_standard)
                .o(title2)
    }
    @BindView(R.id.title_textview)
    @JvmField
    var titleTextView: TextView? = null

    override fun loadPage(page: Int, pageSize: Int) {
        ApiClient.getInstance().fetchStepTogetherInvites(object : Callback<StepTogetherInvitesResponse> {
            override fun onResponse(result: StepTogetherInvitesResponse?, error: ErrorResponse?) {
                // Drops the response when the fragment is neither added nor visible, so a late
                // reply does not touch detached views.
                if (!isAdded && !isVisible) return
                // The list is cleared before the result is inspected, so a failed request also
                // leaves it empty instead of showing stale invitations.
                adapter.clear()
                adapter.notifyDataSetChanged()
                if (result != null) {
                    val items = ArrayList<StepTogetherPendingItem>()

                    // A null invitations list yields no items.
                    result.invitations?.forEach { item -> items.add(StepTogetherPendingItem(item)) }

                    // The empty-state text and refresh action are configured on every successful
                    // response, before updateItems, so they are in place when the list comes back
                    // empty.
                    this@StepTogetherInvitesFragment.showEmptyState(
                            getString(R.string.multiplayer_challenge_invites_list_title),
                            getString(
                                    R.string.multiplayer_challenge_empty_invites_list_description),
                            R.drawable.empty_workout_list)


                    showEmptyAction(
                            getString(R.string.access_refresh),
                            View.OnClickListener { v ->  onRetryClicked(v)})

                    updateItems(items, false)
                } else if (error != null) {
                    // Falls back to a generic fetch message when the error has no localized text;
                    // when both result and error are null, only the cleared list remains.
                    showError(null, error.localizedMessage ?: getString(R.string.error_message_generic_fetch), 0)
                }
            }
        })
    }

    override fun createItemDecoration(context: Context): CustomFlexibleItemDecoration {
        val decoration = CustomFlexibleItemDecoration(context)
        // Uses the same layout id as StepTogetherPendingItem.getLayoutRes, which ties these
        // offsets to the pending-invite cells.
        decoration.addItemViewType(R.layout.cell_step_together_pending, 0, 16, 0, 16)
        decoration.withOffset(16)
        decoration.withEdge(false)
        decoration.withBottomEdge(true)
        return decoration
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled screen, leaves the list and the
        // activity untouched.
        if (resultCode == Activity.RESULT_OK) {
            this.onRefresh()
            // The activity's result is set before onBackPressed so that whatever opened this
            // screen also receives RESULT_OK.
            activity?.setResult(Activity.RESULT_OK)
            if (requestCode == requestCodeInvite) activity?.onBackPressed()
            if (requestCode == requestCodeDetails) activity?.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView?.setText(R.string.multiplayer_challenge_invites_list_title)
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        // A position with no item gives null, which fails the is-check; the click is still
        // reported as handled.
        val item = adapter.getItem(position)
        if (item is StepTogetherPendingItem){
            // The fragment instance is built only to supply its class and arguments, and those
            // arguments carry the invitation into the new activity's intent.
            val introFragment = StepTogetherIntroFragment.newInstance(item.gameInvite)
            val intent = NavigationActivity.createIntentWithArgs(
                    activity,
                    introFragment.javaClass,
                    introFragment.arguments)
            startActivityForResult(intent, requestCodeDetails)
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
