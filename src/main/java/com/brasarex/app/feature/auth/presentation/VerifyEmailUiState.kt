/*
 * Immutable snapshot of the email-verification screen, holding the form inputs, captcha image
 * data, busy flags, the last error and a verified signal.
 */
package com.brasarex.app.feature.auth.presentation

data class VerifyEmailUiState(
    val email: String = "",
    val code: String = "",
    val captchaCode: String = "",
    val captchaId: String = "",
    val captchaImageBase64: String? = null,
    val captchaLoading: Boolean = false,
    val submitting: Boolean = false,
    val resending: Boolean = false,
    val errorMessage: String? = null,
    val verified: Boolean = false
)
