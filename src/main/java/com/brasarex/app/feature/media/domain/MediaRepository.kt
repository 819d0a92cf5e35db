/*
 * Declares two suspending uploads, a team logo and a user avatar. Each takes raw bytes, a content
 * type and a filename, with optional filename and dimensions, and returns a String.
 */
package com.brasarex.app.feature.media.domain

interface MediaRepository {
    suspend fun uploadTeamLogo(
        bytes: ByteArray,
        contentType: String,
        filename: String?,
        width: Int? = null,
        height: Int? = null
    ): String

    suspend fun uploadUserAvatar(
        bytes: ByteArray,
        contentType: String,
        filename: String?,
        width: Int? = null,
        height: Int? = null
    ): String
}
