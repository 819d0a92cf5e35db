/*
 * Drives the email-verification screen through one StateFlow of VerifyEmailUiState, which input
 * handlers and coroutines replace with updated copies. Construction reads the email from saved
 * state and starts loading a captcha. verify and resend work from a snapshot of the state: they
 * set their busy flag, call the use case or repository, then clear the flag. A successful resend
 * also fetches a fresh captcha. Every thrown error goes to one shared handler that clears the busy
 * flags and stores a user-facing message.
 */
package com.brasarex.app.feature.auth.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.auth.domain.VerifyEmailUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VerifyEmailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val verifyEmailUseCase: VerifyEmailUseCase,
    private val authRepository: AuthRepository
) : ViewModel() {
    /**
     * A missing "email" key gives an empty string, so the field starts blank.
     */
    private val initialEmail: String = savedStateHandle["email"] ?: ""

    private val _uiState = MutableStateFlow(VerifyEmailUiState(email = initialEmail))
    val uiState: StateFlow<VerifyEmailUiState> = _uiState.asStateFlow()

    fun onEmailChange(value: String) {
        _uiState.update { it.copy(email = value, errorMessage = null) }
    }

    fun onCodeChange(value: String) {
        // A longer value is dropped whole, so pasting "1234567" leaves the previous code
        // unchanged.
        if (value.length <= 6) {
            _uiState.update { it.copy(code = value, errorMessage = null) }
        }
    }

    fun onCaptchaCodeChange(value: String) {
        _uiState.update { it.copy(captchaCode = value, errorMessage = null) }
    }

    fun refreshCaptcha() {
        viewModelScope.launch(exceptionHandler) {
            // Clearing the typed answer here discards anything entered for the previous image
            // before the new captcha id arrives.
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

    fun verify() {
        // The state is captured before launch, so the request uses the inputs as they were when
        // verify was called.
        val state = _uiState.value
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }
            verifyEmailUseCase(email = state.email.trim(), code = state.code.trim())
            _uiState.update { it.copy(submitting = false, verified = true) }
        }
    }

    fun resend() {
        val state = _uiState.value
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(resending = true, errorMessage = null) }
            authRepository.resendEmail(
                email = state.email.trim(),
                captchaId = state.captchaId,
                captchaCode = state.captchaCode.trim()
            )
            _uiState.update { it.copy(resending = false) }
            // This runs only after resendEmail returns. A failure jumps to the handler instead and
            // leaves the old captcha in place.
            refreshCaptcha()
        }
    }

    fun consumeVerified() {
        // Setting verified back to false lets a collector treat each true value as a single event.
        _uiState.update { it.copy(verified = false) }
    }

    // Declared before init so it is set when the first captcha load launches.
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            // All three busy flags are cleared whichever job failed, because every launch in this
            // class shares this handler.
            it.copy(
                captchaLoading = false,
                submitting = false,
                resending = false,
                errorMessage = throwable.toUserMessage()
            )
        }
    }

    init {
        refreshCaptcha()
    }
}
