/*
 * Checks that a user fetch made with a session token the server rejects posts exactly one
 * UserProfileErrorEvent on the EventBus, and that its error code is 1003.
 */
package com.cyteto.main.api

import com.cyteto.main.StandIn
import com.cyteto.main.ui.company.await
import com.cyteto.main.core.EventBus
import com.cyteto.main.network.response.UserProfileErrorEvent
import com.cyteto.main.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun anExpiredSessionIsPostedAsAProfileError() {
        val events = mutableListOf<UserProfileErrorEvent>()
        // The subscription is made before the token is stored and the call is sent, so an event
        // posted early still reaches the list.
        EventBus.getInstance().listen(UserProfileErrorEvent::class.java).subscribe { events.add(it) }
        UserStore.getInstance().setSessionToken("no-longer-valid")
        ApiClient.accountService.fetchUser()
        // The block yields null until an event is in the list.
        await { events.takeIf { it.isNotEmpty() } }
        assertEquals(1003, events.single().error.code)
    }
}
