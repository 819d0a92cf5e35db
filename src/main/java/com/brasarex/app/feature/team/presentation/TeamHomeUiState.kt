/*
 * Immutable team home screen state: the user's teams and current team id, the logo bitmap with its
 * upload flag, a rename dialog and its draft text, and busy flags for leaving and renaming.
 */
package com.brasarex.app.feature.team.presentation

import android.graphics.Bitmap
import com.brasarex.app.feature.team.domain.model.MyTeamItem

data class TeamHomeUiState(
    val loading: Boolean = true,
    val teams: List<MyTeamItem> = emptyList(),
    val currentTeamId: Long? = null,
    val pendingApplicationCount: Int = 0,
    val teamVersion: Long? = null,
    val logoBitmap: Bitmap? = null,
    val logoUploading: Boolean = false,
    val leaving: Boolean = false,
    val showRenameDialog: Boolean = false,
    val renameDraft: String = "",
    val renaming: Boolean = false,
    val snackbarMessage: TeamHomeSnackbar? = null,
    val errorMessage: String? = null,
)
