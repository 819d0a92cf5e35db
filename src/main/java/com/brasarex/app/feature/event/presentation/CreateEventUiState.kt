/*
 * Holds the create-event form as one immutable snapshot: field values with defaults, plus
 * submission progress, an error message and the created result.
 */
package com.brasarex.app.feature.event.presentation

import com.brasarex.app.feature.event.domain.model.CreateEventResult
import java.time.LocalDate

/**
 * Dates default from LocalDate.now() at construction, so startDate is the day after and
 * deadlineDate the day of creation; copy() keeps the existing dates.
 */
data class CreateEventUiState(
    val title: String = "周日训练赛",
    val eventType: String = "TRAINING",
    val startDate: LocalDate = LocalDate.now().plusDays(1),
    val startHour: Int = 9,
    val startMinute: Int = 0,
    val deadlineDate: LocalDate = LocalDate.now(),
    val deadlineHour: Int = 21,
    val deadlineMinute: Int = 0,
    val venueName: String = "",
    val opponentName: String = "",
    val note: String = "",
    val allowLate: Boolean = false,
    val submitting: Boolean = false,
    val errorMessage: String? = null,
    val created: CreateEventResult? = null
)
