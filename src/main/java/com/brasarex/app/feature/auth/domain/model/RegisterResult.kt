/*
 * Registration outcome with user details, a status, an email-sent flag and a resend wait.
 */
package com.brasarex.app.feature.auth.domain.model

data class RegisterResult(
    val userId: Long,
    val username: String,
    val email: String,
    val status: String,
    val emailSent: Boolean,
    val resendAvailableIn: Long
)
