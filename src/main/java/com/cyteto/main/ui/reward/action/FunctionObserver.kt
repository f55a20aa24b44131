package com.cyteto.main.ui.reward.action

import androidx.lifecycle.Observer

internal class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
