/*
 * Parses fixed JSON with the app's shared Gson instance and checks how three responses come out:
 * app links typed by their route, category equality across two snapshots, and the authentication
 * payload.
 */
package com.cyteto.main.network

import com.cyteto.main.StandIn
import com.cyteto.main.applinks.misc.HomeAppLink
import com.cyteto.main.core.Api
import com.cyteto.main.model.microactivity.CategoryData
import com.cyteto.main.network.response.FetchNavigationResponse
import com.cyteto.main.network.response.authentication.AuthenticationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseParsingTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun appLinksAreReadIntoTheClassOfTheirRoute() {
        // The second route matches no screen, so the unknown-route case is checked beside a known
        // one.
        val json = """{"tabs":{"items":[{"index":0,"navigation":{"route":"/home"}},
            {"index":1,"navigation":{"route":"/no-such-screen"}}]}}"""
        val response = Api.gson.fromJson(json, FetchNavigationResponse::class.java)
        val items = response.tabs!!.items!!
        assertTrue(items[0].navigation is HomeAppLink)
        assertEquals("/home", items[0].navigation!!.route)
        // An unknown route must parse to a null link rather than fail the whole response.
        assertNull(items[1].navigation)
    }

    @Test
    fun twoSnapshotsOfOneGoalAreOneEntryOfASet() {
        val first = Api.gson.fromJson("""{"id":101,"title":"Water","userCategory":{"id":5,"points":10,"level":1}}""", CategoryData::class.java)
        val later = Api.gson.fromJson("""{"id":101,"title":"Drink water","userCategory":{"id":5,"points":40,"level":2,"enabled":true}}""", CategoryData::class.java)
        // The snapshots differ in title, points, level and enabled, and only the ids 101 and 5
        // repeat, yet equals and hashCode must make the category and its userCategory one set
        // entry each.
        assertEquals(1, setOf(first.userCategory, later.userCategory).size)
        assertEquals(1, setOf(first, later).size)
    }

    @Test
    fun authenticationCarriesTheSessionAndProfile() {
        val json = """{"user":{"sessionToken":"t-1","userProfile":{"id":7,"firstName":"Alex","company":{"id":1,"name":"Acme"}}}}"""
        val response = Api.gson.fromJson(json, AuthenticationResponse::class.java)
        assertEquals("t-1", response.authenticatedUser.sessionToken)
        assertEquals("Alex", response.authenticatedUser.userProfile.profileFirstName)
        // The JSON has no status field, yet isSuccess must come out true.
        assertTrue(response.isSuccess)
    }
}
