package com.cyteto.main.api

import android.os.Looper
import com.cyteto.main.StandIn
import com.cyteto.main.core.EventBus
import com.cyteto.main.network.response.UserProfileErrorEvent
import com.cyteto.main.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun anExpiredSessionIsPostedAsAProfileError() {
        val events = mutableListOf<UserProfileErrorEvent>()
        EventBus.getInstance().listen(UserProfileErrorEvent::class.java).subscribe { events.add(it) }
        UserStore.getInstance().setSessionToken("no-longer-valid")
        ApiClient.accountService.fetchUser()
        for (i in 0 until 100) {
            if (events.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1003, events.single().error.code)
    }
}
