/*
 * Merges two LiveData into one pair that updates when either changes, taking the other's current
 * value.
 */
package com.cyteto.main.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class CombinedLiveData<A, B>(
    first: LiveData<A>,
    second: LiveData<B>
) : MediatorLiveData<Pair<A?, B?>>() {

    init {
        addSource(first) { value = it to second.value }
        addSource(second) { value = first.value to it }
    }
}
