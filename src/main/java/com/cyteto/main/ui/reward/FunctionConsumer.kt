/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each value.
 */
package com.cyteto.main.ui.reward

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
