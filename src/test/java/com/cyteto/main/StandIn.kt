package com.cyteto.main

import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import com.cyteto.main.api.ApiClient
import com.cyteto.main.core.EnvironmentManager
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import standin.StandInServer

/**
 * Points the app's server setting at the stand-in server for one test, as the staging selection
 * does, and ends the test as the app's process would end (Koin stopped).
 */
class StandIn : ExternalResource() {
    val server = StandInServer()
    lateinit var url: String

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
        url = server.start()
        val environment = KoinJavaComponent.get(EnvironmentManager::class.java)
        environment.setCustomServerUrl(RuntimeEnvironment.getApplication(), url)
        environment.server = EnvironmentManager.Server.CUSTOM
        ApiClient.getInstance().configureServices(environment)
    }

    override fun after() {
        server.stop()
        stopKoin()
    }
}
