package com.cyteto.main.ui.home.quests

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as an RxJava Consumer, passing each value straight to it.
 */
internal class FunctionConsumer(private val f: (Any?) -> Unit): Consumer<Any> {
    override fun accept(t: Any?) {
        f(t);
    }

}
