/*
 * Holds a user's profile as immutable values. Only id, username, display name and status are
 * required; every other field defaults to null or false, and timestamps stay unparsed strings.
 */
package com.brasarex.app.feature.auth.data.dto

data class UserProfileDto(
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
    val version: Long? = null,
    val activatedAt: String? = null,
    val lastLoginAt: String? = null,
    val createdAt: String? = null
)
