/*
 * Groups match events under one inning and one half for replay display.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchEvent

internal data class ReplayHalfBucket(
    val inning: Int,
    val half: String,
    val items: List<MatchEvent>
)
