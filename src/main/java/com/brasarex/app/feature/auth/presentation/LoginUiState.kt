/*
 * Holds every value the login screen shows as one immutable snapshot; the view model replaces it
 * with copy, so the defaults describe a fresh, empty form.
 */
package com.brasarex.app.feature.auth.presentation

data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val captchaCode: String = "",
    val captchaId: String = "",
    val captchaImageBase64: String? = null,
    val captchaLoading: Boolean = false,
    val agreedToLegal: Boolean = false,
    val submitting: Boolean = false,
    val errorMessage: String? = null,
    val loggedIn: Boolean = false,
    /** 登录返回的会话范围，例如 DELETION_CANCEL_ONLY */
    val sessionScope: String? = null,
)
