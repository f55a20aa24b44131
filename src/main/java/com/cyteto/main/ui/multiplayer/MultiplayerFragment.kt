/*
 * Shows the multiplayer hub: a pull-to-refresh list of sections fetched from the API and flattened
 * into a title row followed by that section's displayable items. Taps open the matching screen.
 * onViewCreated sets up the list and refresh layout and then loads. loadItems runs again on a
 * pull-to-refresh and whenever a screen opened from here returns RESULT_OK. The click handler
 * checks the holder's class, then logs an analytics event and starts a NavigationActivity for a
 * result, or, for competition cards, tracks a competitions app link. The list and refresh views
 * are looked up from the fragment's view on every access, through the extension properties at the
 * end.
 */
package com.cyteto.main.ui.multiplayer

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.Callback
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.multiplayer.CompetitionsAppLink
import com.cyteto.main.common.app.NavigationActivity
import com.cyteto.main.common.fragments.BaseFragment
import com.cyteto.main.model.generic.MultiplayerUIItem
import com.cyteto.main.network.response.ErrorResponse
import com.cyteto.main.network.response.multiplayer.FetchMultiplayerV2Response
import com.cyteto.main.ui.multiplayer.MultiplayerUIFactory.MultiplayerUIType
import com.cyteto.main.ui.multiplayer.viewholders.CompetitionsItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherAddItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherInvitesItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherProgressItemViewHolder
import com.cyteto.main.ui.multiplayer.viewholders.StepTogetherStartItemViewHolder
import com.cyteto.main.ui.multiplayer_challenge.invites.StepTogetherInvitesFragment
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherFragment
import com.cyteto.main.ui.stepTogetherIntro.StepTogetherIntroFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MultiplayerFragment : BaseFragment(), MultiplayerAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun create(): MultiplayerFragment {
            return MultiplayerFragment()
        }
    }

    /**
     * Created in setupRecyclerView. The loadItems callback uses it, so setup has to run before the
     * first load, which is the order onViewCreated keeps.
     */
    lateinit var adapter: MultiplayerAdapter

    // MARK: Request Codes
    private val requestCode = 1003

    /**
     * When the pull-to-refresh spinner is already showing, the full loading indicator is skipped.
     * The callback then rebuilds the whole list and hides both indicators.
     */
    private fun loadItems() {
        // Get Multiplayer Challenge
        if (swipeRefreshLayout?.isRefreshing() != true) {
            showLoading2()
        }

        ApiClient.getInstance().fetchMultiplayerV2(object : Callback<FetchMultiplayerV2Response?> {
            override fun onResponse(
                response: FetchMultiplayerV2Response?,
                errorResponse: ErrorResponse?
            ) {
                // Returns early only when the fragment is neither added nor visible.
                if (!isAdded && !isVisible) {
                    return
                }
                // A null response or null content takes the error branch, which shows
                // errorResponse's message, possibly null. Either way, progress is dismissed and
                // refreshing stops afterwards.
                if (response != null && response.content != null) {

                    val multiplayerUIItems = arrayListOf<MultiplayerUIItem>()

                    // Populate ui items from content
                    response.content!!.forEachIndexed { index, it ->
                        val items = it.items

                        if(items == null || items.isEmpty()){
                            return@forEachIndexed
                        }
                        // none { it != UNKNOWN } is true exactly when every item in the section is
                        // UNKNOWN.
                        if(items.none { item -> MultiplayerUIFactory.resolveUiType(item) != MultiplayerUIType.UNKNOWN }){
                            return@forEachIndexed
                        }

                        // First, add header
                        val headerItem = MultiplayerUIItem.createDummyTitleItem(response.content!![index].title.toString())
                        // A section whose items are all UNKNOWN was skipped above, so no header
                        // is shown alone.
                        multiplayerUIItems.add(headerItem)

                        // Then add all items within header
                        items.forEach {
                            // Dropping UNKNOWN items one by one keeps the adapter's UNKNOWN
                            // fallback layout from appearing.
                            if(MultiplayerUIFactory.resolveUiType(it) == MultiplayerUIType.UNKNOWN){
                                return@forEach
                            }

                            multiplayerUIItems.add(it)
                        }
                    }

                    // Replaces the whole list; the adapter diffs it against what is shown.
                    adapter.submitList(multiplayerUIItems)
                } else {
                    showError(errorResponse?.localizedMessage)
                }
                dismissProgressDelayed()
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = MultiplayerAdapter()
        adapter.setOnItemClickListener(this)

        val layoutManager = LinearLayoutManager(requireContext())

        recycler_view?.layoutManager = layoutManager
        recycler_view?.adapter = adapter
        recycler_view.addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.common_margin_medium)))

        swipeRefreshLayout?.isEnabled = true
        // A refresh reloads without the full loading indicator, because isRefreshing is already
        // true.
        swipeRefreshLayout?.setOnRefreshListener {
            loadItems()
        }
    }

    /**
     * Every step-together branch logs its analytics event before checking the item. If the game or
     * gameType is null, the event is still sent but nothing opens. All screens are started with
     * the same request code.
     */
    override fun onItemClick(vh: RecyclerView.ViewHolder, item: MultiplayerUIItem?){
        when (vh) {
            is StepTogetherInvitesItemViewHolder -> {
                Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_INVITE_ITEM_CLICKED, null)
                val fragment = StepTogetherInvitesFragment()
                startActivityForResult(NavigationActivity.createIntentWithArgs(requireContext(), StepTogetherInvitesFragment::class.java, fragment.arguments), requestCode)
            }
            is StepTogetherProgressItemViewHolder -> {
                Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_PROGRESS_ITEM_CLICKED, null)
                item?.game?.let {ogame->
                    val fragment = StepTogetherFragment.newInstance(ogame)
                    startActivityForResult(NavigationActivity.createIntentWithArgs(requireContext(), fragment::class.java, fragment.arguments), requestCode)
                }
            }
            is StepTogetherAddItemViewHolder -> {
                Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_START_ANOTHER_ITEM_CLICKED, null)
                item?.gameType?.let{ogame->
                    val fragment = StepTogetherIntroFragment.newInstanceForGameType(ogame, item.hasFriends())
                    startActivityForResult(NavigationActivity.createIntentWithArgs(requireContext(), fragment::class.java, fragment.arguments), requestCode)
                }
            }
            is StepTogetherStartItemViewHolder -> {
                Analytics.getInstance().sendEvent(Analytics.EVENT.STEP_TOGETHER_START_ITEM_CLICKED, null)
                item?.gameType?.let{ogame->
                    val fragment = StepTogetherIntroFragment.newInstanceForGameType(ogame, item.hasFriends())
                    startActivityForResult(NavigationActivity.createIntentWithArgs(requireContext(), fragment::class.java, fragment.arguments), requestCode)
                }
            }
            is CompetitionsItemViewHolder -> {
                // Competition taps start no activity here. They track a CompetitionsAppLink built
                // from the season id as a string, together with this fragment's analytics feature
                // and screen.
                item?.season?.let{ season->
                    AppLinkFactory.track(getAnalyticsFeature(), getScreen(), CompetitionsAppLink( season.id.toString() ))
                }
            }
        }
    }

    // MARK: Configuration
    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_multiplayer)
    }

    override fun getFeature(): Analytics.FEATURE {
        return Analytics.FEATURE.MULTIPLAYER
    }

    /**
     * Also passed to AppLinkFactory.track for competition taps.
     */
    override fun getScreen(): Analytics.SCREEN {
        return Analytics.SCREEN.HUB
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // requestCode is not checked, so RESULT_OK from any screen started by this fragment
        // reloads the list.
        if(resultCode == Activity.RESULT_OK){
            this.loadItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        loadItems()
    }

    /**
     * Adds spacing below every item, the last one included, and none above or at the sides.
     */
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = spacing
        }
    }
}

// Views of fragment_multiplayer (were kotlinx.android.synthetic properties).
private val MultiplayerFragment.recycler_view get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
/**
 * recycler_view uses requireView and throws when there is no view, while swipeRefreshLayout uses
 * view? and returns null then, so its callers use safe calls.
 */
private val MultiplayerFragment.swipeRefreshLayout get() = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
