/*
 * Signs a user in through the account service, goes from the splash screen to MainActivity's home
 * tab, and checks the home against what the server serves for that user. The tests cover: steps,
 * gems, streak and cards, and a card that opens its activity, after which the home shows the new
 * points; a home with no cards; the floating button's categories; the popup, a promo and a web
 * card's links; promos that expire; a rewarded video's gems; the home tour; and sharing the steps
 * as a picture. The home helper must run first in each test, since it waits until the home has
 * finished its first load.
 */
package com.cyteto.main.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.cyteto.main.StandIn
import com.cyteto.main.api.ApiClient
import com.cyteto.main.core.Api
import com.cyteto.main.core.EventBus
import com.cyteto.main.model.event.ads.AdDismissedEvent
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import com.cyteto.main.common.view.WebModelView
import com.cyteto.main.model.generic.WebModel
import com.cyteto.main.model.timeline.PromotionCard
import com.cyteto.main.store.UserStore
import com.cyteto.main.ui.DeeplinkActivity
import com.cyteto.main.ui.MainActivity
import com.cyteto.main.ui.activities.MicroActivityActivity
import com.cyteto.main.ui.company.Screens
import com.cyteto.main.ui.company.await
import com.cyteto.main.ui.company.findText
import com.cyteto.main.ui.goalmanager.GoalTabsFragment
import com.cyteto.main.ui.home.adapters.CarouselPromosAdapter
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment
import com.cyteto.main.ui.popups.StepsOverachievedPopupFragment
import com.cyteto.main.ui.survey.SurveyActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.myhealthsphere.challenger.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime
import standin.profile

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val standIn = StandIn()
    @get:Rule(order = 1) val screens = Screens()

    /** Signed in as the sign-in screen signs in, from the launcher's splash to the main screen's home tab. */
    private fun home(email: String): Pair<MainActivity, MergeHomeFragment> {
        // The listener stores the session token the way the sign-in screen does; it is disposed
        // once the profile is loaded.
        val signIn = EventBus.getInstance().listen(AuthenticationResponse::class.java)
            .subscribe { UserStore.getInstance().setSessionToken(it.authenticatedUser.sessionToken) }
        // The password comes from the server for that email.
        ApiClient.accountService.loginWithEmail(email, standIn.server.password(email))
        await { UserStore.getInstance().takeIf { it.isLoggedIn && it.userProfile2 != null } }!!
        signIn.dispose()
        // DeeplinkActivity with no intent plays the launcher's splash; the intent it starts next
        // is used to start MainActivity.
        val splash = screens.start(DeeplinkActivity::class.java)
        val main = screens.start(MainActivity::class.java, await { shadowOf(splash).nextStartedActivity }!!)
        // The as? cast yields null until the home fragment is in the container, so await retries
        // it.
        val home = await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MergeHomeFragment }!!
        // The home counts as loaded only when the step sync bar is gone and the GET app/home/v2
        // request has been made.
        await { home.view?.findViewById<View>(R.id.step_sync_progress_bar)?.takeIf { it.visibility == View.GONE && standIn.server.requests().contains("GET app/home/v2") } }!!
        return main to home
    }

    /**
     * Each call to nextStartedActivity removes an intent from the queue. Intents of other classes
     * are dropped while waiting, and the first one of the wanted class is returned.
     */
    private fun <T> MainActivity.started(type: Class<T>): Intent =
        await { shadowOf(this).nextStartedActivity?.takeIf { it.component?.className == type.name } }!!

    @Test
    fun theHomeShowsTheStepsStreakGemsAndCardsOfTheServerAndACardOpensItsActivityAfterWhichItShowsTheServersPoints() {
        val (main, home) = home("alex@example.com")
        val screen = home.requireView()
        // The step count is shown with grouping, as "7,420".
        assertNotNull(await { screen.findText("7,420") })
        assertEquals("15", screen.findViewById<TextView>(R.id.cell_gems_count).text.toString())
        assertEquals("3x", screen.findViewById<TextView>(R.id.multiplier_title).text.toString())
        // Only the end of the label is checked, since the value may follow other text.
        assertTrue(screen.findViewById<TextView>(R.id.toolbar_cash_label).text.endsWith("35"))
        // The streak shows seven children.
        assertEquals(7, screen.findViewById<ViewGroup>(R.id.streak_layout).childCount)
        assertNotNull(await { screen.findText("Your health check") })
        assertNotNull(await { screen.findText("Sleep better in a week") })
        assertNotNull(await { screen.findText(main.getString(R.string.server_daily_activities_title)) })
        val card = await { screen.findText("Stand up and stretch") }!!
        (card.parent.parent as View).performClick()
        // Waits for the started intent, since the card's click may start the screen after the main
        // looper runs.
        val started = main.started(MicroActivityActivity::class.java)
        assertEquals("1", started.getStringExtra("com.cyteto.main.common.app.DataModelActivity.modelId"))
        // the card's activity is the server's, of its type: it is done with one tap
        val activity = screens.start(MicroActivityActivity::class.java, started)
        // The start button is awaited because it shows only once the activity's details load. One
        // tap completes this activity.
        await { activity.findViewById<View>(R.id.v2_generic_activity_detail_start_button) }!!.performClick()
        // On a timeout, the error lists the requests made so far.
        await { standIn.server.requests().takeIf { it.contains("POST app/activities") } } ?: error(standIn.server.requests().toString())
        // back on the home, the points are the server's
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Going to My goals and back shows the home again, and the test waits until its points
        // label reads the server's 130.
        tabs.findViewById<View>(R.id.tab_item_my_goals).performClick()
        // Waiting for a fragment other than the home makes sure the switch took place before
        // switching back.
        await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer).takeIf { it !is MergeHomeFragment } }!!
        tabs.findViewById<View>(R.id.tab_item_home).performClick()
        assertNotNull(await { (main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MergeHomeFragment)
            ?.view?.findViewById<TextView>(R.id.toolbar_points_label)?.takeIf { it.text.toString() == "130" } })
    }

    @Test
    fun aHomeWithNoCardsShowsOnlyTheSetGoalsCardWhoseButtonOpensMyGoals() {
        val (main, home) = home("casey@example.com")
        val screen = home.requireView()
        // A user with no step data gets a hidden steps block, no streak views, no promos and no
        // popups.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.steps_data_layout).visibility)
        assertEquals(0, screen.findViewById<ViewGroup>(R.id.streak_layout).childCount)
        assertEquals(0, screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.home_promos_recyclerview).adapter!!.itemCount)
        assertTrue(home.childFragmentManager.fragments.none { it is PopupDialogFragment || it is WebModelDialogFragment })
        val sections = screen.findViewById<ViewGroup>(R.id.home_sections_container)
        assertNotNull(await { sections.findText("Your activities") })
        // The activities card is the only section.
        assertEquals(1, sections.childCount)
        // findText returns the button itself, so the tap lands on it.
        await { sections.findText(main.getString(R.string.home_set_goals)) }!!.performClick()
        assertNotNull(await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? GoalTabsFragment })
    }

    @Test
    fun theFloatingButtonOfAUserWithNoGoalsOffersTheCategoriesAndAnItemOpensItsPack() {
        // casey switches off the goals that every user starts with
        standIn.post("casey@example.com", "app/categories", """{"subscribe": false, "categoryIds": [101, 103, 104, 150]}""")
        val (main, home) = home("casey@example.com")
        val fab = home.requireView().findViewById<ViewGroup>(R.id.home_fab_button)
        // The item's parent is taken as the tap target; it is found before the button opens.
        val water = await { fab.findText("Water")?.parent as? View }!!
        fab.findViewById<View>(R.id.view_expandable_fab_container_main_fab).performClick()
        // The item is tapped only once its alpha is above zero, after the button has started
        // showing it.
        await { water.takeIf { it.alpha > 0f } }!!.performClick()
        val pack = await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ActivityPackFragment }!!
        assertNotNull(await { pack.view?.findText("Drink enough water.") })
    }

    @Test
    fun aPopupLaunchesItsLinkAPromoOpensItsPageAndAWebCardsLinkBecomesAnAppLink() {
        val (main, home) = home("alex@example.com")
        // The popup counts as shown only once its view exists.
        val popup = await { home.childFragmentManager.fragments.filterIsInstance<PopupDialogFragment>().firstOrNull()?.takeIf { it.view != null } }!!
        val title = popup.requireView().findViewById<TextView>(R.id.cell_common_title)
        assertEquals("Welcome to your dashboard", title.text.toString())
        // The popup spans the screen, and its title stands whole on one line.
        assertEquals(main.resources.displayMetrics.widthPixels, popup.requireDialog().window!!.decorView.width)
        assertEquals(1, title.layout.lineCount)
        assertEquals(0, title.layout.getEllipsisCount(0))
        popup.requireView().findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(SurveyActivity::class.java.name, main.started(SurveyActivity::class.java).component!!.className)

        val promo = await { home.requireView().findText("Step week is on") }!!
        // Climbs from the text to the list's direct child, the item view that takes the click.
        var item: View = promo
        while (item.parent !is androidx.recyclerview.widget.RecyclerView) item = item.parent as View
        item.performClick()
        val page = await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? PromotionFragment }!!
        assertNotNull(await { page.view?.findText("Walk 10,000 steps a day this week and earn double gems.") })
        page.requireView().findViewById<View>(R.id.common_medium_button).performClick()
        // The promo page's button starts activity 50.
        assertEquals("50", main.started(MicroActivityActivity::class.java)
            .getStringExtra("com.cyteto.main.common.app.DataModelActivity.modelId"))

        // Back on the home tab, the next answer brings the web card.
        main.supportFragmentManager.popBackStackImmediate()
        // Popping the promo page shows the home again. Its web card appears as a child
        // WebModelDialogFragment once the next answer arrives.
        val card = await { (main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MergeHomeFragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<WebModelDialogFragment>()?.firstOrNull()?.view }!!
        val web = card.findViewById<WebModelView>(R.id.optimity_web_view)
        // A hand-built request for a main-frame GET made by a user gesture, pointing at a web
        // address of an activity.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://app.example/activities/2")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the app handled the link itself and did not load it in the web view. The
        // screen it starts carries "2", the number at the end of the path.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals("2", main.started(MicroActivityActivity::class.java)
            .getStringExtra("com.cyteto.main.common.app.DataModelActivity.modelId"))

        // A card with images: each {name} becomes its picture; a style's braces, and a brace left open, stay.
        web.setWebModel(WebModel(null, "<style>p{margin:0}</style><img src=\"{img_noodle_01}\"/><p>{ open</p>", 1,
            mapOf("img_noodle_01" to "img_noodle_01"), null))
        // setWebModel loads its HTML through loadDataWithBaseURL, which the shadow records.
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // On failure, the message is the HTML itself.
        assertTrue(html, html.contains("<style>p{margin:0}</style><img src=\"data:image/png;base64, ") && html.contains("<p>{ open</p>"))
    }

    @Test
    fun twoPromosThatExpireWhileTheHomeIsShownAreBothTakenOff() {
        val (_, home) = home("casey@example.com")
        val carousel = home.requireView().findViewById<RecyclerView>(R.id.home_promos_recyclerview)
        val promos = carousel.adapter as CarouselPromosAdapter
        // The promos expire 10 s and 20 s from now, as 10 * it for it = 1 and 2.
        val now = ZonedDateTime.now()
        promos.promotions = (1L..2L).mapTo(ArrayList()) { Api.gson.fromJson(
            """{"contentId": "$it", "field": {"data": "Promo $it"}, "expiresAt": "${now.plusSeconds(10 * it)}"}""", PromotionCard::class.java) }
        promos.notifyDataSetChanged()
        // Idling lets the carousel lay out its two items before the scroll.
        shadowOf(Looper.getMainLooper()).idle()
        // the user swipes to the second promo, and both expire
        carousel.scrollToPosition(1)
        // Moving the looper clock 30 s, past both expiry times, runs whatever the adapter
        // scheduled for them, so both promos must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(0, promos.itemCount)
    }

    @Test
    fun theLearnAndEarnListsVideoShowsItsAdAndItsGemsReachTheServer() {
        // A returning user: the ad unit came with an earlier session's settings; the ad network has a video.
        UserStore.getInstance().setGoogleAdUnitId("rewarded-video")
        // A class-level switch, so the finally block turns it off again even when an assertion
        // fails and later tests would otherwise find a video.
        RewardedAd.fill = true
        try {
            val (_, home) = home("alex@example.com")
            var watched: AdDismissedEvent? = null
            val ads = EventBus.getInstance().listen(AdDismissedEvent::class.java).subscribe { watched = it }
            // Climbs from the card's text to the list item that takes the click.
            var card: View = await { home.requireView().findText("Watch another video") }!!
            while (card.parent !is androidx.recyclerview.widget.RecyclerView) card = card.parent as View
            card.performClick()
            // The listener stores each AdDismissedEvent, and the wait ends at the first successful
            // one, whose ad id must be 951.
            assertEquals(951L, await { watched?.takeIf { it.isSuccess } }!!.userAd.id)
            ads.dispose()
            // The gems are read from the server's profile of the user.
            assertEquals(38, standIn.server.profile("alex@example.com").get("resources").asInt)
        } finally {
            RewardedAd.fill = false
        }
    }

    @Test
    fun theFirstMainStartAfterOnboardingRunsTheHomeTourToItsEnd() {
        // Marks the tour as not done, so the home starts it.
        UserStore.getInstance().setIsHomeTourCompleted(false)
        val (main, home) = home("alex@example.com")
        // The touch blocker is shown while the tour runs.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.touch_blocker_view).visibility)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val tips = mutableListOf<String>()
        var complete: TourCompleteFragment? = null
        // At most five tips: each round waits for a showing popup window, records its title, taps
        // its primary button, then looks for the closing fragment.
        while (complete == null && tips.size < 5) {
            val window = await { app.latestPopupWindow?.takeIf { it.isShowing } }!!
            tips += window.contentView.findViewById<TextView>(R.id.title).text.toString()
            window.contentView.findViewById<View>(R.id.primary_button).performClick()
            // With 20 tries, a tour that has not ended yet is given only 2 s of looper time before
            // the next tip is read.
            complete = await(20) { home.childFragmentManager.fragments.filterIsInstance<TourCompleteFragment>().firstOrNull()?.takeIf { it.view != null } }
        }
        // The tour opens on the gems tip.
        assertEquals(main.getString(R.string.carrot_home_tutorial_gems_title), tips.first())
        complete!!.requireView().findViewById<View>(R.id.start_quiz_button).performClick()
        // await needs a non-null value, so the check gives null while the tour should still show.
        await { if (UserStore.getInstance().shouldShowHomeTour()) null else true }!!
        assertEquals(View.GONE, main.findViewById<View>(R.id.touch_blocker_view).visibility)
        // Once the tour is done, the blocker is gone and the bottom navigation takes taps again.
        assertTrue(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).isEnabled)
    }

    @Test
    fun theStepsAreSharedAsAPictureFromTheHome() {
        val (main, home) = home("dana@example.com")
        // Over the goal: the home offers to share once a day.
        val offer = await { home.childFragmentManager.fragments.filterIsInstance<StepsOverachievedPopupFragment>().firstOrNull()?.view }!!
        // The secondary button closes the offer so that the home's share button can be reached.
        offer.findViewById<View>(R.id.secondary_button).performClick()
        home.requireView().findViewById<View>(R.id.share_button).performClick()
        val share = await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ShareStepsFragment }!!
        assertNotNull(await { share.view?.findText("11,600") })
        share.requireView().findViewById<View>(R.id.primary_button).performClick()
        // The share button starts a chooser, which carries the send intent in EXTRA_INTENT.
        val chooser = await { shadowOf(main).nextStartedActivity }!!
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        // The picture is written to the external cache under a fixed name and must not be empty.
        val picture = File(main.externalCacheDir, "steps_share_screenshot.jpg")
        assertTrue(picture.length() > 0)
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isNullOrEmpty())
        // its close button leads back to the home
        share.requireView().findViewById<View>(R.id.close_button).performClick()
        // The close button brings back the home fragment.
        assertNotNull(await { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MergeHomeFragment })
    }
}
