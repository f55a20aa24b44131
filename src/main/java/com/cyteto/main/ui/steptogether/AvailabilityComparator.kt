/*
 * Sorts friends so available ones precede unavailable ones: negated flags are compared, and false
 * sorts before true.
 */
package com.cyteto.main.ui.steptogether

import com.cyteto.main.model.social.FriendModel
import java.util.Comparator

class AvailabilityComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val avl1 = (first as FriendModel).isAvailable
        val avl2 = (second as FriendModel).isAvailable
        return compareValues(!avl1, !avl2)
    }
}
