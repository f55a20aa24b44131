/*
 * Shows the main menu as a list of app-link rows under a scrollable header and opens a row's link
 * when it is tapped. Its arguments, built by newInstance, hold the links and an optional header
 * link, and onCreate reads them. restoreItems adds the header and attaches the badge observers,
 * and loadPage turns the links into rows and applies any count already known. Badge counts come
 * from BadgeViewModel, refreshed on every resume. Its isStaging flag adds a developer menu item
 * that opens the staging server selection.
 */
package com.cyteto.main.ui.menu

import android.os.Bundle
import android.view.View
import com.github.programmerr47.navigation.AutoLayoutNavigationBuilder
import com.myhealthsphere.challenger.R
import com.cyteto.main.analytics.Analytics
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.user.MyProfileAppLink
import com.cyteto.main.common.fragments.OptimityRecyclerFragment
import com.cyteto.main.database.entities.NavigationEntity
import com.cyteto.main.model.event.UserObjectUpdatedEvent
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.StagingSelectionFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import io.reactivex.functions.Consumer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MenuFragment : OptimityRecyclerFragment<AppLinkItem>(), FlexibleAdapter.EndlessScrollListener {

    private lateinit var appLinks: List<NavigationEntity>
    private var headerAppLink: NavigationEntity? = null

    /**
     * Koin passes the fragment's arguments to BadgeViewModel's constructor.
     */
    private val badgeViewModel by viewModel<BadgeViewModel> { parametersOf(arguments) }

    override fun getFeature(): Analytics.FEATURE?
        = Analytics.FEATURE.MAIN

    override fun getScreen(): Analytics.SCREEN?
        = Analytics.SCREEN.MENU

    private lateinit var headerItem: MenuHeaderItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscribeEvent(UserObjectUpdatedEvent::class.java, Consumer { this.onRefresh() })

        // The links key is required and cast without a check; the header key is present only when
        // newInstance was given a header link.
        appLinks = requireArguments().get("links") as List<NavigationEntity>
        if (requireArguments().containsKey("headerAppLink")) {
            headerAppLink = requireArguments().get("headerAppLink") as? NavigationEntity

        }
        setRefreshEnabled(false)
        setPaginated(false)

        headerItem = MenuHeaderItem(headerAppLink)
        // Bottom navigation is hidden only when a header link exists and the host is MainActivity;
        // hasChildFragments shows it again.
        val mainActivity = activity as? MainActivity
        if (mainActivity != null && headerAppLink != null)
            mainActivity.hideBottomNavigation()

    }


    override fun onResume() {
        super.onResume()
        // Badges reload on every resume, so counts changed elsewhere reach the menu when the user
        // returns.
        badgeViewModel.refresh()
    }



    /**
     * Each call shows the bottom navigation again when hosted by MainActivity, then defers to the
     * parent's answer.
     */
    override fun hasChildFragments(): Boolean {
        val activity = activity

        if(activity is MainActivity){
            activity.showBottomNavigation()
        }
        return super.hasChildFragments()
    }


    private fun showStagingSelection() {
        if (badgeViewModel.isStaging) {
            val stagingSelectionFragment = StagingSelectionFragment()

            stagingSelectionFragment.show(requireFragmentManager(), null)
        }
    }

    override fun restoreItems(adapter: FlexibleAdapter<AbstractFlexibleItem<*>>, savedInstanceState: Bundle?) {
        super.restoreItems(adapter, savedInstanceState)

        // The header scrolls away with the list instead of staying pinned.
        adapter.addScrollableHeader(headerItem)


        // Both observers are tied to the activity's lifecycle: this runs once, with the new
        // adapter, and the activity keeps a tab's fragment, removing it and adding it again with
        // that adapter. They update the badge on matching rows whenever a count changes.
        badgeViewModel.announcementsCount.observe(requireActivity(), AnnouncementsCountObserver(adapter))
        badgeViewModel.friendsCount.observe(requireActivity(), FriendsCountObserver(adapter))
    }

    override fun loadPage(lastPosition: Int, currentPage: Int) {
        // One row is made per entity with a non-null navigation, and entities without one are
        // skipped. lastPosition and currentPage are not used, as pagination is turned off in
        // onCreate.
        val items = mutableListOf<AppLinkItem>()
        for (appLink in appLinks) {
            val navigation = appLink.navigation
            if (navigation != null) {
                items.add(AppLinkItem(navigation))
            }
        }

        showItems(items)
        // A count that came before the rows is set on them now.
        @Suppress("UNCHECKED_CAST") val rows = adapter as FlexibleAdapter<AbstractFlexibleItem<*>>
        badgeViewModel.announcementsCount.value?.let { AnnouncementsCountObserver(rows).onChanged(it) }
        badgeViewModel.friendsCount.value?.let { FriendsCountObserver(rows).onChanged(it) }
    }

    override fun handleItemClick(view: View, position: Int): Boolean {
        val itemView = adapter.getItem(position)

        if(itemView is AppLinkItem){
            if(itemView.appLink?.route != null){
                // Taps on the /premium route also send a premium-click event tagged menu, with the
                // offering type when a profile is loaded.
                if("/premium" == itemView.appLink.route){
                    val eventExtras = HashMap<String, Any>()
                    eventExtras["tag"] = "menu";
                    if(UserStore.getInstance().userProfile != null) {
                        eventExtras["offering_type"] = UserStore.getInstance().userProfile!!.offeringType.getName()
                    }
                    Analytics.getInstance().sendEvent(Analytics.EVENT.PREMIUM_CLICK, eventExtras)
                }
            }
            // Every app-link row is dispatched and the click reported handled, whatever its route.
            AppLinkFactory.dispatch(itemView.appLink)
            return true
        }


        if(itemView is MenuHeaderItem){
            // A header with a navigation is passed to AppLinkFactory.track with this screen;
            // otherwise the header opens the user's own profile, tagged list_header.
            if(headerAppLink != null && headerAppLink?.navigation != null) {
                AppLinkFactory.track(feature, getScreen(), (headerAppLink as NavigationEntity).navigation)
            }else{
                AppLinkFactory.dispatch(MyProfileAppLink("list_header"))
            }
            return true
        }
        // Any other row leaves the click unhandled.
        return false
    }

    override fun createConfig(): com.github.programmerr47.navigation.c<*> {
        // Both branches start from the parent's builder and call s(). Only staging adds the
        // developer menu, whose server_switch item opens the staging selection.
        return if (badgeViewModel.isStaging) {
            val builder = super.createConfig() as AutoLayoutNavigationBuilder
            builder.s()

            val onClick = com.github.programmerr47.navigation.i.b.a()
            onClick.a(R.id.server_switch, object : com.github.programmerr47.navigation.i.a {
                override fun c() {
                    showStagingSelection()
                }

            })


            builder.m(R.menu.fragment_more_dev, onClick)
        } else {
            val builder = super.createConfig() as AutoLayoutNavigationBuilder
            builder.s()
            builder
        }
    }



    companion object {
        fun newInstance(drawerItems: ArrayList<NavigationEntity?>, headerAppLink: NavigationEntity?): MenuFragment {
            val arguments = Bundle()
            arguments.putSerializable("links", drawerItems)
            // The header key is left out when null, which is why onCreate checks containsKey
            // before reading it.
            if (headerAppLink != null) {
                arguments.putSerializable("headerAppLink", headerAppLink)
            }
            return MenuFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
