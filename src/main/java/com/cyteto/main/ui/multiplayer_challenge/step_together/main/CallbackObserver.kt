/*
 * Adapts a plain Kotlin function into a LiveData Observer by forwarding each new value to it.
 */
package com.cyteto.main.ui.multiplayer_challenge.step_together.main

import androidx.lifecycle.Observer

internal class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        callback(t)
    }
}
