/*
 * Drives the login screen: field edits update one LoginUiState in a StateFlow, refreshCaptcha
 * fetches a new captcha id and image, and login checks a snapshot, calls the use case, then may
 * ensure a current team. Any error thrown in these coroutines goes to one shared handler, which
 * clears the loading flags and reloads the captcha.
 */
package com.brasarex.app.feature.auth.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.auth.domain.LoginUseCase
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase,
    private val authRepository: AuthRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * Only this view model writes the state, and each update uses copy, so collectors always see a
     * whole snapshot.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /** 出错时显示错误信息、结束加载状态并重新获取验证码 */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                captchaLoading = false,
                submitting = false,
                errorMessage = throwable.toUserMessage(),
            )
        }
        // Reloads the captcha after every failure, including a failed login, so the next attempt
        // uses a new captcha id and image.
        refreshCaptcha()
    }

    /** A failed captcha load shows the error without fetching again, so no retry loop runs offline. */
    private val captchaExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(captchaLoading = false, errorMessage = throwable.toUserMessage()) }
    }

    init {
        // Starts the first captcha load as soon as the view model exists, so the form has an image
        // to show.
        refreshCaptcha()
    }

    fun onUsernameChange(value: String) {
        _uiState.update { it.copy(username = value, errorMessage = null) }
    }

    fun onPasswordChange(value: String) {
        _uiState.update { it.copy(password = value, errorMessage = null) }
    }

    fun onCaptchaCodeChange(value: String) {
        _uiState.update { it.copy(captchaCode = value, errorMessage = null) }
    }

    fun onAgreedToLegalChange(value: Boolean) {
        _uiState.update { it.copy(agreedToLegal = value, errorMessage = null) }
    }

    fun refreshCaptcha() {
        viewModelScope.launch(captchaExceptionHandler) {
            // Clears the typed code before fetching, because a code typed for the previous image
            // would not match the new captcha id.
            _uiState.update { it.copy(captchaCode = "", captchaLoading = true) }
            val captcha = authRepository.getCaptcha()
            _uiState.update {
                it.copy(
                    captchaId = captcha.captchaId,
                    captchaImageBase64 = captcha.imageBase64,
                    captchaLoading = false,
                )
            }
        }
    }

    fun login() {
        // Reads one snapshot up front, so the coroutine submits these values even if the fields
        // change while the request runs.
        val s = _uiState.value
        if (!s.agreedToLegal) {
            _uiState.update {
                it.copy(errorMessage = appContext.getString(R.string.legal_agree_required))
            }
            return
        }
        // Incomplete input returns with no error message; for example, a three-character captcha
        // code leaves the state unchanged.
        if (s.username.isBlank() || s.password.isBlank() || s.captchaCode.length != 4) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }
            val session = loginUseCase(
                s.username.trim(),
                s.password,
                s.captchaId,
                s.captchaCode.trim(),
            )
            // 仅可撤销注销的会话不需要确定当前团队
            if (session.sessionScope != "DELETION_CANCEL_ONLY") {
                // Failures in the team step are swallowed, so the login still finishes and sets
                // loggedIn.
                runCatching { ensureCurrentTeam() }
            }
            _uiState.update { it.copy(submitting = false, loggedIn = true, sessionScope = session.sessionScope) }
        }
    }

    fun consumeLoggedIn() {
        // Resets the one-shot login signal after the screen handles it, so it is not acted on
        // twice.
        _uiState.update { it.copy(loggedIn = false, sessionScope = null) }
    }
}
