/*
 * Builds the app's Room database through AppDatabase.FACTORY and checks the navigation DAO. Items
 * are stored by index, an item inserted again with the same index replaces the old row, and the
 * list comes back through LiveData. Writes run on the disk executor and a latch waits for them;
 * the read is observed on the main looper.
 */
package com.cyteto.main.database

import android.os.Looper
import com.cyteto.main.StandIn
import com.cyteto.main.applinks.AppLinkFactory
import com.cyteto.main.applinks.misc.HomeAppLink
import com.cyteto.main.core.AppExecutors
import com.cyteto.main.database.navigation.NavigationItem
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun storesAndReadsBackNavigationItems() {
        val executors = AppExecutors()
        // the app's own factory: Room finds the checked-in AppDatabase_Impl
        val database = AppDatabase.FACTORY.create(RuntimeEnvironment.getApplication(), executors)
        val dao = database.getNavigationDao()
        val home = NavigationItem().apply { index = 1; navigation = AppLinkFactory.fromMap(hashMapOf<String, Any>("route" to "/home")) }
        val feed = NavigationItem().apply { index = 2; navigation = AppLinkFactory.fromMap(hashMapOf<String, Any>("route" to "/feed")) }
        val replaced = NavigationItem().apply { index = 2; navigation = AppLinkFactory.fromMap(hashMapOf<String, Any>("route" to "/rewards")) }
        val done = java.util.concurrent.CountDownLatch(1)
        // Room rejects queries on the main thread unless told otherwise, so both inserts run on
        // diskIO. The latch waits up to 10 s for them to finish.
        executors.diskIO().execute {
            dao.insert(listOf(home, feed))
            dao.insert(listOf(replaced))        // same index: replaces the row
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))

        var items: List<NavigationItem>? = null
        // The LiveData delivers its value on the main looper. The loop idles the looper up to 100
        // times, 20 ms apart (about 2 s in all), until a value arrives.
        dao.get().observeForever { items = it }
        for (i in 0 until 100) {
            if (items != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Two rows remain, in order 1 then 2. The "/home" map came back as a HomeAppLink, and
        // index 2 now holds the "/rewards" link instead of "/feed".
        assertEquals(listOf(1, 2), items!!.map { it.index })
        assertTrue(items!![0].navigation is HomeAppLink)
        assertEquals("/rewards", items!![1].navigation!!.route)
        database.close()
    }
}
