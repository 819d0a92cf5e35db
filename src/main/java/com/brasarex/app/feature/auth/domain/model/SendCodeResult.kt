/*
 * Immutable pair of a sent flag and a resend wait value, compared by value.
 */
package com.brasarex.app.feature.auth.domain.model

data class SendCodeResult(
    val emailSent: Boolean,
    val resendAvailableIn: Long,
)
