/*
 * Immutable snapshot of the password-reset screen: the email and captcha of the send step, the
 * mailed code and new password of the reset step, the busy flags, the resend countdown, the hint
 * and error lines, and the one-shot done signal.
 */
package com.brasarex.app.feature.auth.presentation

data class ForgotPasswordUiState(
    val email: String = "",
    val code: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val captchaCode: String = "",
    val captchaId: String = "",
    val captchaImageBase64: String? = null,
    val captchaLoading: Boolean = false,
    val sending: Boolean = false,
    val submitting: Boolean = false,
    val resendSeconds: Int = 0,
    val hintMessage: String? = null,
    val errorMessage: String? = null,
    val resetDone: Boolean = false,
)
