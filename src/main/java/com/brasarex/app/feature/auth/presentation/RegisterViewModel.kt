/*
 * Drives a registration form. The field setters copy user input into one immutable state flow and
 * clear any success message. register checks legal consent, calls the use case with trimmed fields
 * and publishes the registered email for the screen to consume. A captcha is fetched on creation
 * and again after any failed registration. Errors go through showErrorToast, which also stops the
 * registering flag and shows a message that clears itself after a short delay unless a newer one
 * replaces it. The screen calls consumeRegistered and consumeToast after acting on those one-shot
 * values.
 */
package com.brasarex.app.feature.auth.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.auth.domain.RegisterUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val registerUseCase: RegisterUseCase,
    private val authRepository: AuthRepository,
    @param:ApplicationContext
    private val appContext: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the timer that auto-clears the current toast; it is cancelled whenever a new toast is
     * shown or the toast is consumed, so an old timer cannot clear a newer message.
     */
    private var toastJob: Job? = null

    fun onUsernameChange(value: String) = _uiState.update { it.copy(username = value, successMessage = null) }

    fun onDisplayNameChange(value: String) = _uiState.update { it.copy(displayName = value, successMessage = null) }

    fun onEmailChange(value: String) = _uiState.update { it.copy(email = value, successMessage = null) }

    fun onPhoneChange(value: String) = _uiState.update { it.copy(phone = value, successMessage = null) }

    fun onPasswordChange(value: String) = _uiState.update { it.copy(password = value, successMessage = null) }

    fun onCaptchaCodeChange(value: String) = _uiState.update { it.copy(captchaCode = value, successMessage = null) }

    fun onAgreedToLegalChange(value: Boolean) =
        _uiState.update { it.copy(agreedToLegal = value, successMessage = null) }

    init {
        refreshCaptcha()
    }

    fun refreshCaptcha() {
        viewModelScope.launch {
            // Clears the typed code because it belonged to the previous image, and marks loading
            // until the new captcha arrives.
            _uiState.update { it.copy(captchaCode = "", isCaptchaLoading = true) }
            runCatching { authRepository.getCaptcha() }
                .onSuccess { captcha ->
                    _uiState.update {
                        it.copy(
                            captchaId = captcha.captchaId,
                            captchaImageBase64 = captcha.imageBase64,
                            isCaptchaLoading = false
                        )
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(captchaId = "", captchaImageBase64 = null, isCaptchaLoading = false) }
                    showErrorToast(e.toUserMessage())
                }
        }
    }

    /**
     * Catches any exception thrown by the use case inside register; showErrorToast resets
     * isRegistering, and a new captcha is requested so the next attempt has a fresh id and image.
     */
    private val registerExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        showErrorToast(throwable.toUserMessage())
        refreshCaptcha()
    }

    fun register() {
        // Snapshot taken before launching, so edits made while the request runs are not part of
        // this submission.
        val state = _uiState.value
        if (!state.agreedToLegal) {
            showErrorToast(appContext.getString(R.string.legal_agree_required))
            return
        }
        viewModelScope.launch(registerExceptionHandler) {
            _uiState.update { it.copy(isRegistering = true, successMessage = null) }
            // The password is passed untrimmed, unlike every other field, so leading or trailing
            // spaces stay part of it.
            val result = registerUseCase(
                username = state.username.trim(),
                displayName = state.displayName.trim(),
                email = state.email.trim(),
                phone = state.phone.trim(),
                password = state.password,
                captchaId = state.captchaId,
                captchaCode = state.captchaCode.trim()
            )
            _uiState.update {
                it.copy(
                    isRegistering = false,
                    registeredEmail = result.email
                )
            }
        }
    }

    fun consumeRegistered() {
        _uiState.update { it.copy(registeredEmail = null) }
    }

    fun consumeToast() {
        toastJob?.cancel()
        _uiState.update { it.copy(toastMessage = null) }
    }

    companion object {
        private const val ERROR_TOAST_MS = 1500L
    }

    private fun showErrorToast(message: String) {
        val text = message.trim()
        // Blank messages are ignored entirely, leaving the state and any running toast timer
        // untouched.
        if (text.isEmpty()) return
        toastJob?.cancel()
        _uiState.update { it.copy(isRegistering = false, successMessage = null, toastMessage = text) }
        toastJob = viewModelScope.launch {
            delay(ERROR_TOAST_MS)
            // Only clear the toast if it has not been replaced by a newer one meanwhile.
            _uiState.update { state ->
                if (state.toastMessage == text) state.copy(toastMessage = null) else state
            }
        }
    }
}
