/*
 * Immutable state for the Me feature's presentation layer, holding account identity, team
 * membership, theme choice, logout progress and an optional error message.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.ui.graphics.ImageBitmap
import com.brasarex.app.core.ui.theme.SgThemeCode

/**
 * Every field has a default, so MeUiState() is a valid empty state and later states come from
 * copy(); loggingOut and loggedOut are separate flags.
 */
data class MeUiState(
    val displayName: String? = null,
    val username: String? = null,
    val phoneMasked: String? = null,
    val avatarBitmap: ImageBitmap? = null,
    val teamName: String? = null,
    val jerseyNumber: String? = null,
    val isCaptain: Boolean = false,
    val roleLabelRes: Int? = null,
    val teamCount: Int = 0,
    val membershipStatus: MeMembershipStatus = MeMembershipStatus.NONE,
    val themeCode: SgThemeCode = SgThemeCode.Daylight,
    val loggingOut: Boolean = false,
    val errorMessage: String? = null,
    val loggedOut: Boolean = false,
)
