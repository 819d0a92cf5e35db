/*
 * Immutable snapshot of the registration form: the inputs, the captcha, the busy flags, the
 * registered email the screen navigates on, and the toast text that clears itself.
 */
package com.brasarex.app.feature.auth.presentation

data class RegisterUiState(
    val username: String = "",
    val displayName: String = "",
    val email: String = "",
    val phone: String = "",
    val password: String = "",
    val captchaCode: String = "",
    val captchaId: String = "",
    val captchaImageBase64: String? = null,
    val isCaptchaLoading: Boolean = false,
    val agreedToLegal: Boolean = false,
    val isRegistering: Boolean = false,
    val successMessage: String? = null,
    val registeredEmail: String? = null,
    val toastMessage: String? = null,
)
