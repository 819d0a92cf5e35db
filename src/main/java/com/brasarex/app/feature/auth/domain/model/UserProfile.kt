/*
 * Immutable user profile where only the id, username, display name and status are required; every
 * other field has a default.
 */
package com.brasarex.app.feature.auth.domain.model

/**
 * Equality covers every field, including version, so two profiles that differ only in version are
 * not equal.
 */
data class UserProfile(
    val userId: Long,
    val username: String,
    val displayName: String,
    val status: String,
    val email: String? = null,
    val emailVerified: Boolean = false,
    val phoneMasked: String? = null,
    val phoneVerified: Boolean = false,
    val avatarAssetId: String? = null,
    val avatarUrl: String? = null,
    val preferredFieldingPosition: String? = null,
    val version: Long = 0,
)
