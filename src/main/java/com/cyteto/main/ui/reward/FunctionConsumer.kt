package com.cyteto.main.ui.reward

import io.reactivex.functions.Consumer

/**
 * Adapts a plain lambda to an RxJava Consumer, forwarding every value, null included.
 */
internal class FunctionConsumer(private val callback: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t: Any?) {
        callback(t)
    }
}
