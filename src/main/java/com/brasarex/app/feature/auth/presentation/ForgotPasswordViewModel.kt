/*
 * Runs a two-step password reset: the user first passes a captcha to have a code emailed, then
 * submits that code with a new password. Every input and result is written into one immutable
 * state in a StateFlow that the UI observes. A captcha is fetched on creation and fetched again
 * after every send and every failure. Sending and resetting share one exception handler, which turns
 * a thrown error into a user message and clears the busy flags. A successful send starts a
 * one-second countdown, and no new send is allowed until it reaches zero.
 */
package com.brasarex.app.feature.auth.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.auth.domain.ForgotPasswordUseCase
import com.brasarex.app.feature.auth.domain.ResetPasswordUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ForgotPasswordUiState())
    val uiState: StateFlow<ForgotPasswordUiState> = _uiState.asStateFlow()

    /**
     * Only one countdown runs at a time, because startCountdown cancels the previous job before it
     * launches a new one.
     */
    private var countdownJob: Job? = null
    /**
     * Clears all three busy flags so no spinner stays on after a failure. It also replaces any
     * hint with the error text and fetches a new captcha.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                captchaLoading = false,
                sending = false,
                submitting = false,
                hintMessage = null,
                errorMessage = throwable.toUserMessage()
            )
        }
        refreshCaptcha()
    }

    /** A failed captcha load shows the error without fetching again, so no retry loop runs offline. */
    private val captchaExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(captchaLoading = false, errorMessage = throwable.toUserMessage()) }
    }

    init {
        refreshCaptcha()
    }

    fun onEmailChange(value: String) {
        _uiState.update { it.copy(email = value, errorMessage = null, hintMessage = null) }
    }

    fun onCodeChange(value: String) {
        // A longer value is dropped and the earlier code stays, so a seventh typed digit has no
        // effect.
        if (value.length <= 6) {
            _uiState.update { it.copy(code = value, errorMessage = null) }
        }
    }

    fun onNewPasswordChange(value: String) {
        _uiState.update { it.copy(newPassword = value, errorMessage = null) }
    }

    fun onConfirmPasswordChange(value: String) {
        _uiState.update { it.copy(confirmPassword = value, errorMessage = null) }
    }

    fun onCaptchaCodeChange(value: String) {
        _uiState.update { it.copy(captchaCode = value, errorMessage = null) }
    }

    fun refreshCaptcha() {
        viewModelScope.launch(captchaExceptionHandler) {
            // Clears the typed answer so an old answer is never sent with the new captchaId.
            _uiState.update { it.copy(captchaCode = "", captchaLoading = true) }
            val captcha = authRepository.getCaptcha()
            _uiState.update {
                it.copy(
                    captchaId = captcha.captchaId,
                    captchaImageBase64 = captcha.imageBase64,
                    captchaLoading = false
                )
            }
        }
    }

    fun sendCode() {
        val state = _uiState.value
        // A blank email, a captcha answer that is not exactly four characters, or a running
        // countdown makes this call do nothing, and no error is shown.
        if (state.email.isBlank() || state.captchaCode.length != 4 || state.resendSeconds > 0) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(sending = true, errorMessage = null, hintMessage = null) }
            // Sends the snapshot taken before launch, so edits made while the request runs are not
            // used.
            val resendAfter = forgotPasswordUseCase(
                state.email.trim(),
                state.captchaId,
                state.captchaCode.trim()
            )
            _uiState.update {
                it.copy(sending = false,
                    hintMessage = appContext.getString(R.string.forgot_password_sent_hint))
            }
            // A negative wait is clamped to zero, which sets resendSeconds to 0 with no countdown.
            // A value of 60 counts down from 60.
            startCountdown(resendAfter.resendAvailableIn.coerceAtLeast(0L).toInt())
            refreshCaptcha()
        }
    }

    fun resetPassword() {
        val state = _uiState.value
        val email = state.email.trim()
        val code = state.code.trim()
        val newPassword = state.newPassword
        // Rules are checked in this order and only the first failure is shown. The password is not
        // trimmed and must be 6 to 64 characters, so a 5-character password gets the length error
        // even when the confirmation matches.
        val validationError = when {
            email.isBlank() -> appContext.getString(R.string.forgot_password_error_email)
            code.length != 6 -> appContext.getString(R.string.forgot_password_error_code)
            newPassword.length !in 6..64 -> appContext.getString(R.string.forgot_password_error_password_len)
            newPassword != state.confirmPassword -> appContext.getString(R.string.forgot_password_error_password_mismatch)
            else -> null
        }
        if (validationError != null) {
            _uiState.update { it.copy(errorMessage = validationError) }
            return
        }
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null, hintMessage = null) }
            resetPasswordUseCase(email, code, newPassword)
            // resetDone stays true until consumeResetDone is called, so the UI must clear it
            // after acting on it.
            _uiState.update { it.copy(submitting = false, resetDone = true) }
        }
    }

    fun consumeResetDone() {
        _uiState.update { it.copy(resetDone = false) }
    }

    private fun startCountdown(seconds: Int) {
        countdownJob?.cancel()
        if (seconds <= 0) {
            _uiState.update { it.copy(resendSeconds = 0) }
            return
        }
        countdownJob = viewModelScope.launch {
            // With seconds = 3, the state shows 3, then 2, then 1, each for about one second. It
            // then shows 0, which lets sendCode run again.
            for (second in seconds downTo 1) {
                _uiState.update { it.copy(resendSeconds = second) }
                delay(1000)
            }
            _uiState.update { it.copy(resendSeconds = 0) }
        }
    }
}
