package com.cyteto.main

import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycleApplication
import com.cyteto.main.core.EnvironmentManager
import com.cyteto.main.core.EventBus
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Method
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import standin.StandInServer

/**
 * The stand-in server of one test, which the app's server setting points at from the start, and
 * ends the test as the app's process would end (Koin stopped).
 */
class StandIn : ExternalResource() {

    /**
     * The tests' application (robolectric.properties): as the start (StartApp) does, it starts the
     * test's stand-in server and points the server setting at it, as the staging selection does,
     * before the application is created, so that its version check reaches the stand-in too.
     */
    open class Host : com.cyteto.main.core.Application(), TestLifecycleApplication {
        val server = StandInServer()
        lateinit var url: String

        /** What a test sets in the stand-in before the app's first calls (a subclass named in its @Config). */
        open fun seed(server: StandInServer) {}

        override fun onCreate() {
            // A new process: no version check has been answered yet,
            com.cyteto.main.core.Application.versionAnswer = null
            // and no listener of an earlier test's screens that were never destroyed.
            EventBus::class.java.getDeclaredField("subject").apply { isAccessible = true }
                .set(EventBus.getInstance(), PublishSubject.create<Any>().toSerialized())
            url = server.start()
            seed(server)
            val environment = EnvironmentManager(this)
            environment.setCustomServerUrl(this, url)
            environment.server = EnvironmentManager.Server.CUSTOM
            super.onCreate()
        }

        override fun beforeTest(method: Method) {}

        override fun prepareTest(test: Any) {}

        override fun afterTest(method: Method) = server.stop()
    }

    private val host get() = RuntimeEnvironment.getApplication() as Host
    val server: StandInServer get() = host.server
    val url: String get() = host.url

    /** Sends a user's request to the stand-in as the app does, with a session of that user; it must succeed. */
    fun post(email: String, path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(url + path)
        .header("X-Optimity-Session-Token", server.sessionFor(email))
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(path, it.isSuccessful) }

    override fun before() {
        // The process (ProcessLifecycleOwner) outlives each test's application: of the observers
        // that the applications added, only the newest (this test's) of each class stays.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        @Suppress("UNCHECKED_CAST")
        val observers = (LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }
            .get(process) as Iterable<Map.Entry<LifecycleObserver, *>>).map { it.key }
        observers.filterIndexed { i, o -> observers.drop(i + 1).any { it.javaClass == o.javaClass } }.forEach { process.removeObserver(it) }
        // FileProvider keeps the roots it read in the first test, and each test has other directories.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    override fun after() {
        stopKoin()
    }
}
