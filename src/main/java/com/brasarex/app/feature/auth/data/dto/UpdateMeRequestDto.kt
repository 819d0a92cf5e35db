/*
 * Update request where the version is required and every other field defaults to null when
 * omitted.
 */
package com.brasarex.app.feature.auth.data.dto

data class UpdateMeRequestDto(
    val version: Long,
    val displayName: String? = null,
    val phone: String? = null,
    val preferredFieldingPosition: String? = null,
    val avatarAssetId: String? = null,
)
