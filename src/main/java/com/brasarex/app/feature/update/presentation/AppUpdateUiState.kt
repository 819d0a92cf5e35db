package com.brasarex.app.feature.update.presentation

import com.brasarex.app.feature.update.domain.model.AppRelease

/** Everything the version-detail row + update dialogs render. */
data class AppUpdateUiState(
    /** Release offered by the last check, or null. */
    val available: AppRelease? = null,
    /** A MANUAL check (row tap) is in flight. */
    val checking: Boolean = false,
    /** Confirmed download of the verified APK in flight. */
    val downloading: Boolean = false,
    val prompt: UpdatePrompt? = null,
)
