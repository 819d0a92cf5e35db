/*
 * Rejection result: affected application id and its status, both nullable, default null.
 */
package com.brasarex.app.feature.team.data.dto

data class RejectionDataDto(
    val applicationId: Long? = null,
    val status: String? = null,
)
