/*
 * One-shot signals from LiveViewModel.events to the live screen, next to the state it holds.
 */
package com.brasarex.app.feature.match.presentation

sealed interface LiveEvent {
    /** A failure to show once, e.g. in a snackbar; the same text is in LiveUiState.errorMessage. */
    data class Error(val text: String) : LiveEvent

    /** An own scoring write was sent to the server. */
    data object Writing : LiveEvent
}
