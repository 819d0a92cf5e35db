/*
 * Cancel request body: a required version, plus an optional reason defaulting to null.
 */
package com.brasarex.app.feature.event.data.dto

data class CancelEventRequestDto(
    val version: Long,
    val cancelReason: String? = null
)
