package com.cyteto.main.core

import androidx.lifecycle.LiveData

/** Shortcut to convert 2 live data to pair */
fun <A, B> LiveData<A>.combine(other: LiveData<B>) = CombinedLiveData(this, other)

/** The same as [first].combine([second]). */
@JvmName("combineBoth")
fun <A, B> combine(first: LiveData<A>, second: LiveData<B>) = CombinedLiveData(first, second)
