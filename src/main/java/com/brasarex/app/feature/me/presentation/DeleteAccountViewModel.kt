/*
 * Drives the account-deletion screen. It loads the current deletion status when created, submits a
 * deletion request with the user's password, and withdraws a pending request. All three paths
 * write into one DeleteAccountUiState StateFlow. Each sets its own busy flag first and clears it
 * when the repository call returns. A shared CoroutineExceptionHandler clears every busy flag and
 * sets an error message if any call throws. The one-shot requestedDone and cancelledDone flags
 * stay true until the screen calls the matching consume method.
 */
package com.brasarex.app.feature.me.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.auth.domain.model.AccountDeletionStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// 账号注销（申请 + 撤回）ViewModel
@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {
    /**
     * restrictedSession is read from the repository here and again on every refresh, so the first
     * emitted state already carries it before the status request finishes.
     */
    private val _uiState = MutableStateFlow(DeleteAccountUiState(restrictedSession = authRepository.isDeletionCancelOnly()))
    val uiState: StateFlow<DeleteAccountUiState> = _uiState.asStateFlow()

    // 任一请求失败：结束所有进行中状态并展示错误文案
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                submitting = false,
                cancelling = false,
                errorMessage = throwable.toUserMessage(),
            )
        }
    }

    /**
     * The status is fetched as soon as the ViewModel is created, so the screen never has to start
     * it.
     */
    init { refresh() }

    fun onPasswordChange(value: String) {
        _uiState.update { it.copy(password = value, errorMessage = null) }
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(loading = true, errorMessage = null, restrictedSession = authRepository.isDeletionCancelOnly()) }
            val status = authRepository.getAccountDeletionStatus()
            applyStatus(status)
        }
    }

    /** 申请注销：密码确认 → 进入冷静期 → 登出 */
    fun requestDeletion() {
        val password = _uiState.value.password
        // A blank password returns without launching anything, so no busy flag is set and no error
        // is shown.
        if (password.isBlank()) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }
            val result = authRepository.requestAccountDeletion(password)
            // 申请受理后清空本地会话，并进入冷静期提示态
            authRepository.clearSession()
            _uiState.update {
                it.copy(
                    submitting = false,
                    password = "",
                    status = result.status,
                    coolingDays = result.coolingDays,
                    executeAfter = result.executeAfter,
                    requestedAt = result.requestedAt,
                    blockingCaptainTeams = result.blockingCaptainTeams,
                    blockingActiveTeams = result.blockingActiveTeams,
                    requestedDone = true,
                )
            }
        }
    }

    /**
     * 期内撤回注销：用响应中返回的新 token 与用户信息保存本地会话（sessionScope 为空时按 FULL）。
     */
    fun cancelDeletion() {
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(cancelling = true, errorMessage = null) }
            val result = authRepository.cancelAccountDeletion()
            // A blank sessionScope, such as one of only spaces, falls back to "FULL" before the
            // session is saved.
            val scope = result.sessionScope.ifBlank { "FULL" }
            authRepository.saveSession(result.tokens, result.user, scope)
            // The status is set to "NONE" locally rather than fetched again after the withdrawal.
            _uiState.update { it.copy(cancelling = false, status = "NONE", restrictedSession = false, cancelledDone = true) }
        }
    }

    /**
     * Resets the one-shot flag so the screen reacts to a finished request only once.
     */
    fun consumeRequestedDone() {
        _uiState.update { it.copy(requestedDone = false) }
    }

    fun consumeCancelledDone() {
        _uiState.update { it.copy(cancelledDone = false) }
    }

    /**
     * Only loading and the status fields change here; password and the one-shot flags keep their
     * current values.
     */
    private fun applyStatus(result: AccountDeletionStatus) {
        _uiState.update {
            it.copy(
                loading = false,
                status = result.status,
                coolingDays = result.coolingDays,
                executeAfter = result.executeAfter,
                requestedAt = result.requestedAt,
                blockingCaptainTeams = result.blockingCaptainTeams,
                blockingActiveTeams = result.blockingActiveTeams,
            )
        }
    }
}
