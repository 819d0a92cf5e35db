/*
 * Holds one immutable snapshot of the account screen: busy flags for loading, saving, WeChat
 * binding and avatar upload, the profile fields, error text or a resource id, and two dialog
 * flags.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Defaults describe the state before data arrives: loading is true, the other flags false, strings
 * empty, version zero and nullable fields null.
 */
data class AccountUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val wechatBusy: Boolean = false,
    val avatarUploading: Boolean = false,
    val displayName: String = "",
    val phone: String = "",
    /** 脱敏手机号 */
    val phoneMasked: String? = null,
    val preferredPosition: String? = null,
    val wechatBound: Boolean = false,
    /** WeChat is installed and the SDK configured, so the bind mini program can open. */
    val wechatAvailable: Boolean = false,
    val version: Long = 0L,
    val previewName: String = "",
    val avatarBitmap: ImageBitmap? = null,
    val avatarUrl: String? = null,
    val saveOk: Boolean = false,
    val errorMessage: String? = null,
    val errorResId: Int? = null,
    val showUnbindConfirm: Boolean = false,
    val showWechatUnavailable: Boolean = false,
)
