/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding every change.
 */
package com.cyteto.main.ui.reward

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
