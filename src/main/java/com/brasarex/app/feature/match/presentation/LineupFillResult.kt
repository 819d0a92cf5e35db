/*
 * Holds starting slots and bench rows together as one returned value.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupSlot

data class LineupFillResult(val slots: List<LineupSlot>, val bench: List<LineupBenchRow>)
