/*
 * Loads the public share view for the saved token and exposes it as a StateFlow of
 * SharePublicUiState. Init starts refresh at once, refresh fetches through ShareRepository, and
 * any thrown error is routed by the exception handler into errorMessage.
 */
package com.brasarex.app.feature.share.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.share.domain.ShareRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 公開シェア閲覧画面の ViewModel。
 *
 * SavedStateHandle から token を受け取り、公開閲覧データを取得する。
 */
@HiltViewModel
class SharePublicViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val shareRepository: ShareRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the saved state lacks a
     * token, so this ViewModel never exists without one.
     */
    private val token: String = checkNotNull(savedStateHandle["token"])

    private val _uiState = MutableStateFlow(SharePublicUiState())
    val uiState: StateFlow<SharePublicUiState> = _uiState.asStateFlow()

    // 取得中に発生したエラーを UI state に反映する。
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(loading = false, errorMessage = throwable.toUserMessage()) }
    }

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // Clearing errorMessage here means a retry hides the previous failure while loading.
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            val view = shareRepository.viewByToken(token)
            // On failure this line is skipped, and the handler resets loading instead, leaving
            // any earlier view in place.
            _uiState.update { it.copy(loading = false, view = view) }
        }
    }
}
