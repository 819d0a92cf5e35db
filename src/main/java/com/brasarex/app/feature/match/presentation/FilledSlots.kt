/*
 * File-private value holding a list of lineup slots alongside a separate list of unused lineup
 * candidates.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupSlot

private data class FilledSlots(
    val slots: List<LineupSlot>,
    val unused: List<LineupCandidate>,
)
