/*
 * Supplies a comparator that puts PublicBoardRow lists in ratio order.
 */
package com.brasarex.app.feature.share.presentation

import com.brasarex.app.feature.share.domain.model.PublicBoardRow

import java.util.Comparator

import kotlin.comparisons.compareValues

/** Orders rows by descending h/ab ratio (0 when ab is 0). */
class BoardRowComparator<T> : Comparator<PublicBoardRow> {
    override fun compare(a: PublicBoardRow, b: PublicBoardRow): Int {
        fun avg(r: PublicBoardRow) = if (r.ab > 0) r.h.toDouble() / r.ab else 0.0
        // Passing b before a gives descending order: h=3, ab=10 (0.3) sorts before h=1, ab=5
        // (0.2). Any ab of zero or below scores 0.0.
        return compareValues(avg(b), avg(a))
    }
}
