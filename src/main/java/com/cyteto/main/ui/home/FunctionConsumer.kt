/*
 * Adapts a Kotlin function on Any into an RxJava Consumer that forwards each accepted value.
 */
package com.cyteto.main.ui.home

import io.reactivex.functions.Consumer

internal class FunctionConsumer constructor(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) = function(t)
}
