package com.brasarex.app.feature.team.presentation

/**
 * An avatar preview for a roster member.
 */
internal data class RosterAvatarPreview(
    val url: String,
    val caption: String,
    val contentDescription: String,
)
