package com.cyteto.main.common.util

/**
 * Thread-safe lazily created value; the creator is dropped after its first use.
 */
open class LazyValue<T, A>(creator: (A) -> T) {
    @Volatile
    private var value: T? = null
    private var creator: ((A) -> T)? = creator

    fun get(input: A): T {
        val _v = value
        if (_v != null) {
            return _v
        }

        return synchronized(this) {
            value ?:
            creator!!.invoke(input).also {
                value = it
                creator = null
            }
        }
    }
}
