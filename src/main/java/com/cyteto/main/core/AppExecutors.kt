package com.cyteto.main.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The executors shared by the database, the repositories and background jobs: one thread for disk
 * work, so writes keep their order, and the main thread for posting results.
 */
class AppExecutors(
    private val diskIO: Executor = Executors.newSingleThreadExecutor(),
    private val mainThread: Executor = MainThreadExecutor()
) {

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread

    /** The background executor for short jobs (the disk executor). */
    fun getExecutor(): Executor = diskIO

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
