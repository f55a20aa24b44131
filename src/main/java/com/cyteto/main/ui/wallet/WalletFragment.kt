/*
 * Lists wallet providers in a two-column grid split into two titled sections: cards the user has
 * already linked, and company cards still available to add. fetchProviders reloads the whole list
 * from the wallet API. It runs on every page load, after returning from the add-card activity, and
 * whenever a DeleteProviderResponse event arrives. Tapping a card either starts the add flow for
 * an unlinked provider or opens EditProviderFragment for a linked one. The two SectionItem headers
 * are built once per fragment and reused on every reload after the adapter is cleared.
 */
package com.cyteto.main.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.flexibleitems.headers.SectionItem
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.wallet.DeleteProviderResponse
import com.cyteto.main.network.response.wallet.FetchProvidersResponse
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager

class WalletFragment : OptimityRecyclerFragment<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>(), FlexibleAdapter.OnItemClickListener {
    /**
     * Assigned in createLayoutManager, and the span lookup reads spanCount from it, so it must be
     * set before the grid lays out.
     */
    lateinit var manager: GridLayoutManager
    private val yourWalletSection: SectionItem
    private val addCardsSection: SectionItem

    /**
     * Both headers get spacing 24 here. Their order values are assigned later, in onCreate.
     */
    init {
        val yourWalletSectionBuilder = SectionItemBuilder()
        yourWalletSectionBuilder.setTitleRes(R.string.wallet_your_wallet_title)
        yourWalletSectionBuilder.setSpacing(24)
        yourWalletSection = yourWalletSectionBuilder.build()
        val addCardsSectionBuilder = SectionItemBuilder()
        addCardsSectionBuilder.setTitleRes(R.string.wallet_add_cards_title)
        addCardsSectionBuilder.setSpacing(24)
        addCardsSection = addCardsSectionBuilder.build()
    }

    override fun getScreen(): Analytics.SCREEN =
        Analytics.SCREEN.WALLET

    override fun getFeature(): Analytics.FEATURE =
        Analytics.FEATURE.DYNAMIC

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This event is published when the remove request from EditProviderFragment completes. The
        // list is refetched whatever the outcome, because the response itself is ignored.
        subscribeEvent(DeleteProviderResponse::class.java) { onProviderDeleted() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads for every result, whatever the request or result code. Returning from
        // the add-card activity (request code 1 in handleItemClick) therefore refreshes it.
        fetchProviders()
    }

    private fun onProviderDeleted() {
        fetchProviders()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle2(getString(R.string.wallet_toolbar_title))
        yourWalletSection.order = 0
        addCardsSection.order = 1
        Analytics.getInstance().logWalletMenuViewed()
    }

    /**
     * The paging arguments are ignored, so every page request fetches the full provider list.
     */
    override fun loadPage(page: Int, pageSize: Int) {
        fetchProviders()
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        // The !! assumes the clicked position still holds an item.
        val item = adapter.getItem(position)!!
        if (item is WalletItem) {
            // A provider without a userRewardProvider is not yet linked. It opens the add flow in
            // a separate activity, whose return reaches onActivityResult and triggers a refetch.
            if (item.provider.userRewardProvider == null) {
                val frag = AddProviderFragment.create(item.provider, null)
                val addIntent = NavigationActivity.createIntentWithArgs(
                    context,
                    frag.javaClass,
                    frag.arguments
                )
                startActivityForResult(addIntent, 1)
            } else {
                // Linked providers open the edit screen inside the main activity instead.
                mainActivity.replaceFragment(EditProviderFragment.newInstance(item.provider))
            }
            // Only WalletItem taps count as handled; section headers and any other items return
            // false.
            return true
        }
        return false
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        manager = SmoothScrollGridLayoutManager(context, 2)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 2, a WalletItem returns 1, so two cards share a row. A position with
            // no item gets 0.
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                return item?.getSpanSize(manager.spanCount, position) ?: 0
            }
        })
        return manager
    }

    override fun createItemDecoration(context: Context): CustomFlexibleItemDecoration {
        val decoration = OptimityRecyclerFragment.SectionAwareDivider(context)
        decoration.withOffset(16)
        decoration.withEdge(true)
        return decoration
    }

    private fun fetchProviders() {
        val client = ApiClient.walletApi()
        client.fetchProviders(object : Callback<FetchProvidersResponse?> {
            override fun onResponse(result: FetchProvidersResponse?, error: ErrorResponse?) {
                // The callback can arrive after the user has left the screen. Results are dropped
                // unless the fragment is still added and visible, so the adapter is not touched
                // then.
                if (isAdded && this@WalletFragment.isVisible) {
                    // Clearing first means each fetch rebuilds both sections from scratch, with no
                    // leftover cards.
                    adapter.clear()
                    if (result != null) {
                        if (result.providers != null) {
                            val providers = result.providers
                            val companyItems: MutableList<WalletItem> = mutableListOf()
                            val userItems: MutableList<WalletItem> = mutableListOf()
                            for (i in providers!!.companyProviders.indices) {
                                val provider = providers.companyProviders[i]
                                // Only company providers without a userRewardProvider go to the
                                // add-cards section. Every user provider goes to your wallet, in
                                // the loop below.
                                if (provider.userRewardProvider == null) {
                                    companyItems.add(WalletItem(provider))
                                }
                            }
                            for (i in providers.userProviders.indices) {
                                val provider = providers.userProviders[i]
                                userItems.add(WalletItem(provider))
                            }
                            // The flag is true when userProviders is empty: no linked cards gives
                            // setWalletCardAdded(true).
                            Analytics.getInstance().setWalletCardAdded(providers.userProviders.isEmpty())
                            // A section is added only when it has cards, so an empty group shows
                            // no header.
                            if (!companyItems.isEmpty()) {
                                val addCardsSection = addCardsSection
                                insertItemsInSection(addCardsSection, companyItems)
                            }
                            if (!userItems.isEmpty()) {
                                val yourWalletSection = yourWalletSection
                                insertItemsInSection(yourWalletSection, userItems)
                            }
                        }
                        // This runs for every non-null result, including one whose providers field
                        // was null.
                        val errorTitle = getString(R.string.wallet_empty_title)
                        val errorDescription = getString(R.string.wallet_empty_subtitle)
                        val emptyImageResId = 2131231365
                        showEmptyState(errorTitle, errorDescription, emptyImageResId)
                        showEmptyAction(null, null)
                        showItems(null)
                    } else {
                        // A null result is treated as a failure. The error's localized message is
                        // shown when present; otherwise a generic wallet-list string is used, with
                        // image 0.
                        val errorTitle = getString(R.string.wallet_title)
                        val errorDescription = error?.localizedMessage
                            ?: getString(R.string.wallet_empty_wallet_list)
                        val errorImage = 0
                        showError(errorTitle, errorDescription, errorImage)
                    }
                }
            }
        })
    }

    // Adds the section header and places the cards right after it.
    private fun insertItemsInSection(section: SectionItem, list: List<WalletItem>) {
        // The start position is read before addSection runs. Each card then goes one slot after
        // the previous card, so three cards land at p, p+1 and p+2 in list order, and
        // setHidden(false) makes the header visible.
        var sectionPosition = adapter.getGlobalPositionOf(section) + 1
        adapter.addSection(section)
        section.setHidden(false)
        for (card in list) {
            adapter.addItemToSection(card, section, sectionPosition)
            sectionPosition++
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): WalletFragment {
            return WalletFragment()
        }
    }
}
