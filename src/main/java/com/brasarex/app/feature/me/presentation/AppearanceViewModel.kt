/*
 * Reads the stored theme id from UserPreferences as UI state and writes new choices back through
 * it.
 */
package com.brasarex.app.feature.me.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.ui.theme.SgThemeCode
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 个人中心-外观设置 ViewModel
 *
 * 通过 [UserPreferences] 读取持久化的主题选择并把变更写回。
 */
class AppearanceViewModel @Inject constructor(
    private val userPreferences: UserPreferences,
) : ViewModel() {

    /**
     * Holds the default AppearanceUiState() until the first stored id arrives, and keeps
     * collecting for 5 seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<AppearanceUiState> = userPreferences.themeCode
        .map { AppearanceUiState(themeCode = SgThemeCode.fromId(it)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppearanceUiState())

    /** 选择主题并持久化 */
    fun selectTheme(code: SgThemeCode) {
        // Skips writing a theme that already matches the current state.
        if (uiState.value.themeCode == code) return
        // The write is asynchronous, so uiState changes only once themeCode emits the new id.
        viewModelScope.launch { userPreferences.setThemeCode(code.id) }
    }
}
