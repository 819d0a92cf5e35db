/*
 * Holds an immutable snapshot of the result view's state; the defaults describe a loading view
 * with no result, events, logos, user or error.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap

import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult

/**
 * As a data class it can be updated with copy(), and its equality compares every field, including
 * both Bitmap fields.
 */
data class ResultUiState(
    val loading: Boolean = true,
    val result: MatchResult? = null,
    val events: List<MatchEvent> = emptyList(),
    val homeLogo: Bitmap? = null,
    val awayLogo: Bitmap? = null,
    val currentUserId: Long? = null,
    val canDelete: Boolean = false,
    val deleting: Boolean = false,
    val deleted: Boolean = false,
    val errorMessage: String? = null,
)
