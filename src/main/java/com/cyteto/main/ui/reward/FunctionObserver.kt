package com.cyteto.main.ui.reward

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda to a LiveData Observer, forwarding every value, null included.
 */
internal class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
