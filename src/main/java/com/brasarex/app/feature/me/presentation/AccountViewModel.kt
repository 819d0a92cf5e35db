/*
 * Backs the account screen. It loads the signed-in profile into one immutable state flow, holds
 * the user's unsaved edits, validates and saves them, uploads a picked avatar and handles WeChat
 * unbinding. Each action launches a coroutine on viewModelScope under one shared exception
 * handler. Saves and avatar uploads send the version held in state and store the version returned,
 * so load must finish before an edit is saved. A picked avatar is decoded off the main thread and
 * shown at once, then kept with its new URL or replaced by the stored avatar if the upload fails.
 * Binding WeChat opens the bind mini program; the code WeChat hands back through WXEntryActivity
 * and WechatBindBridge is then bound to the account.
 */
package com.brasarex.app.feature.me.presentation

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.core.media.encodeJpegWithin
import com.brasarex.app.core.wechat.WechatBindBridge
import com.brasarex.app.core.wechat.WechatSdkFacade
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.match.presentation.normalizePreferredPosition
import com.brasarex.app.feature.media.domain.MediaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val mediaRepository: MediaRepository,
    private val userPreferences: UserPreferences,
    private val remoteImageLoader: RemoteImageLoader,
    @ApplicationContext private val appContext: Context,
    private val wechatSdk: WechatSdkFacade,
    private val wechatBindBridge: WechatBindBridge,
) : ViewModel() {
    /**
     * Only this class writes the state; the UI observes the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(AccountUiState())
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    /**
     * Any failure not caught inside a launched coroutine ends up here. It resets every busy flag
     * so no spinner stays on, drops a pending save success, and shows the throwable's message in
     * place of any resource error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                saving = false,
                avatarUploading = false,
                wechatBusy = false,
                saveOk = false,
                errorMessage = throwable.toUserMessage(),
                errorResId = null,
            )
        }
    }

    /**
     * Loading starts as soon as the view model is created, so the version and profile fields are
     * in place before the user can save.
     */
    init {
        load()
        // A result left from an attempt made while no account screen was open is stale.
        wechatBindBridge.clearPending()
        viewModelScope.launch { while (true) bindWechat(wechatBindBridge.awaitResult()) }
    }

    fun load() {
        viewModelScope.launch(exceptionHandler) {
            // Clears saveOk and both error fields so a stale message is not shown while the
            // reload runs.
            _uiState.update { it.copy(loading = true, saveOk = false, errorMessage = null, errorResId = null) }
            val profile = authRepository.getMe()
            // The WeChat flag comes from local preferences, not from the fetched profile.
            val wechatBound = userPreferences.isWechatBound()
            // A normalized position outside ACCOUNT_POSITIONS becomes null, so the picker never
            // holds a value it cannot show.
            val position = normalizePreferredPosition(profile.preferredFieldingPosition)
                ?.takeIf { it in ACCOUNT_POSITIONS }
            // A blank URL counts as no avatar: "" becomes null, and loadAvatarBitmap then clears
            // the image instead of fetching.
            val avatarUrl = profile.avatarUrl?.takeIf { it.isNotBlank() }
            _uiState.update {
                // The phone edit box restarts empty because only the masked number is shown.
                // previewName falls back to the username when the display name is blank.
                it.copy(
                    loading = false,
                    wechatBound = wechatBound,
                    wechatAvailable = wechatSdk.isConfigured() && wechatSdk.isWechatInstalled(),
                    displayName = profile.displayName,
                    phone = "",
                    phoneMasked = profile.phoneMasked,
                    preferredPosition = position,
                    version = profile.version,
                    previewName = profile.displayName.ifBlank { profile.username },
                    avatarUrl = avatarUrl,
                    errorMessage = null,
                    errorResId = null,
                )
            }
            // The image is fetched only after the text fields are published, so they do not wait
            // on the network.
            loadAvatarBitmap(avatarUrl)
        }
    }

    fun onDisplayNameChange(value: String) {
        _uiState.update { it.copy(displayName = value, saveOk = false, errorMessage = null, errorResId = null) }
    }

    fun onPhoneChange(value: String) {
        _uiState.update {
            it.copy(
                phone = value.filter(Char::isDigit).take(11),
                saveOk = false,
                errorMessage = null,
                errorResId = null,
            )
        }
    }

    fun onPositionChange(value: String?) {
        _uiState.update { it.copy(preferredPosition = value, saveOk = false, errorMessage = null, errorResId = null) }
    }

    fun onAvatarPicked(uri: Uri) {
        // This check runs before launching, so a second pick during an upload is ignored rather
        // than starting a parallel upload.
        if (_uiState.value.avatarUploading) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(avatarUploading = true, saveOk = false, errorMessage = null, errorResId = null) }
            // A stream that cannot be read, an image that cannot be decoded or one that is too
            // large yields null. That reports a fixed string resource rather than an exception
            // message.
            val decoded = decodeUri(uri)
            if (decoded == null) {
                _uiState.update {
                    it.copy(
                        avatarUploading = false,
                        errorMessage = null,
                        errorResId = R.string.account_avatar_upload_failed,
                    )
                }
                return@launch
            }
            // Show the picked image right away while it uploads
            _uiState.update { it.copy(avatarBitmap = decoded.bitmap.asImageBitmap()) }
            // The version read here, before the upload, is the one sent with updateMe.
            val version = _uiState.value.version
            try {
                val uploadedAssetId = mediaRepository.uploadUserAvatar(
                    decoded.bytes,
                    decoded.contentType,
                    decoded.filename,
                    decoded.bitmap.width,
                    decoded.bitmap.height,
                )
                // Only the avatar is sent. The copy below leaves any unsaved name, phone and
                // position edits in state untouched.
                val profile = authRepository.updateMe(
                    version = version,
                    avatarAssetId = uploadedAssetId,
                )
                val avatarUrl = profile.avatarUrl?.takeIf { it.isNotBlank() }
                _uiState.update {
                    it.copy(
                        avatarUploading = false,
                        avatarBitmap = decoded.bitmap.asImageBitmap(),
                        avatarUrl = avatarUrl,
                        version = profile.version,
                        previewName = profile.displayName.ifBlank { profile.username },
                        errorMessage = null,
                        errorResId = null,
                    )
                }
            } catch (error: Throwable) {
                // Covers failure of either the upload or updateMe. The preview is dropped, and the
                // unchanged avatarUrl is then refetched to show the previous avatar.
                _uiState.update {
                    it.copy(
                        avatarUploading = false,
                        avatarBitmap = null,
                        errorMessage = error.toUserMessage(),
                        errorResId = null,
                    )
                }
                // Restore the previously stored avatar
                loadAvatarBitmap(_uiState.value.avatarUrl)
            }
        }
    }

    fun onWechatToggle(checked: Boolean) {
        // Toggles are ignored while an unbind is running.
        if (_uiState.value.wechatBusy) return
        // Switching off does not unbind at once. It only raises the confirmation dialog, and
        // confirmUnbind does the work.
        if (checked) startWechatBind() else _uiState.update { it.copy(showUnbindConfirm = true) }
    }

    /**
     * Opens the bind mini program in WeChat; the switch stays busy until WeChat answers. When the
     * SDK is not configured or WeChat is missing, only the unavailable notice shows and
     * wechatBound keeps its stored value.
     */
    private fun startWechatBind() {
        val launched = wechatSdk.launchBindMiniProgram()
        _uiState.update {
            it.copy(
                wechatBusy = launched,
                saveOk = false,
                errorMessage = null,
                errorResId = null,
                showWechatUnavailable = !launched,
            )
        }
    }

    /**
     * Binds the code WeChat handed back. When WeChat brought no code (the user left the mini
     * program) the switch just stays off; a bind the server refuses shows its message.
     */
    private suspend fun bindWechat(result: Result<String>) {
        val code = result.getOrElse {
            _uiState.update { it.copy(wechatBusy = false) }
            return
        }
        _uiState.update { it.copy(wechatBusy = true, errorMessage = null, errorResId = null) }
        val bound = runCatching { authRepository.bindWechat(code) }
        _uiState.update {
            it.copy(
                wechatBusy = false,
                wechatBound = bound.getOrDefault(it.wechatBound),
                errorMessage = bound.exceptionOrNull()?.toUserMessage(),
            )
        }
    }

    fun dismissUnbindConfirm() {
        _uiState.update { it.copy(showUnbindConfirm = false) }
    }

    /**
     * The dialog is hidden first. wechatBound turns false only after unbindWechat returns; on
     * failure the handler clears wechatBusy and the flag stays set.
     */
    fun confirmUnbind() {
        _uiState.update { it.copy(showUnbindConfirm = false) }
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(wechatBusy = true, errorMessage = null) }
            authRepository.unbindWechat()
            _uiState.update { it.copy(wechatBusy = false, wechatBound = false) }
        }
    }

    fun dismissWechatUnavailable() {
        _uiState.update { it.copy(showWechatUnavailable = false) }
    }

    fun save() {
        // One snapshot feeds both validation and the request, so edits made after save is called
        // are not sent.
        val state = _uiState.value
        val displayName = state.displayName.trim()
        // A name of only spaces trims to empty, so no request is made.
        if (displayName.isEmpty()) {
            _uiState.update {
                it.copy(saveOk = false, errorMessage = null, errorResId = R.string.account_display_name_required)
            }
            return
        }
        val phone = state.phone.trim()
        // phoneValue is null when the field is empty or does not match PHONE_REGEX. An empty field
        // is not an error and sends null.
        val phoneValue = phone.takeIf { it.matches(PHONE_REGEX) }
        if (state.phone.isNotBlank() && phoneValue == null) {
            _uiState.update {
                it.copy(saveOk = false, errorMessage = null, errorResId = R.string.account_phone_invalid)
            }
            return
        }
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, saveOk = false, errorMessage = null, errorResId = null) }
            // The snapshot's version is sent, and the profile returned replaces the edited fields
            // below.
            val profile = authRepository.updateMe(
                version = state.version,
                displayName = displayName,
                phone = phoneValue,
                // Gson leaves out a null field, so "unset" is sent as the empty code the API clears with.
                preferredFieldingPosition = state.preferredPosition.orEmpty(),
            )
            // Uses the same normalization as load, so state after a save matches state after a
            // reload.
            val position = normalizePreferredPosition(profile.preferredFieldingPosition)
                ?.takeIf { it in ACCOUNT_POSITIONS }
            val avatarUrl = profile.avatarUrl?.takeIf { it.isNotBlank() }
            _uiState.update {
                it.copy(
                    saving = false,
                    saveOk = true,
                    version = profile.version,
                    displayName = profile.displayName,
                    previewName = profile.displayName.ifBlank { profile.username },
                    phone = "",
                    phoneMasked = profile.phoneMasked,
                    preferredPosition = position,
                    avatarUrl = avatarUrl,
                    errorMessage = null,
                    errorResId = null,
                )
            }
            // The avatar is refetched only when the server returned a URL different from the
            // snapshot's.
            if (avatarUrl != state.avatarUrl) {
                loadAvatarBitmap(avatarUrl)
            }
        }
    }

    /**
     * A null or blank URL clears the image. A loader that returns null also clears it.
     */
    private suspend fun loadAvatarBitmap(avatarUrl: String?) {
        if (avatarUrl.isNullOrBlank()) {
            _uiState.update { it.copy(avatarBitmap = null) }
            return
        }
        val bitmap = remoteImageLoader.loadBitmap(avatarUrl)
        _uiState.update {
            it.copy(avatarBitmap = bitmap?.asImageBitmap())
        }
    }

    /**
     * Stream reading and decoding run on the IO dispatcher, and runCatching turns any exception
     * into a null result.
     */
    private suspend fun decodeUri(uri: Uri): DecodedAvatar? = withContext(Dispatchers.IO) {
        runCatching {
            val bytes = appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: return@runCatching null
            // Every source format is re-encoded as JPEG at quality 92, which is why the content
            // type is fixed as image/jpeg.
            val (bitmap, jpegBytes) = encodeJpegWithin(bytes, MEDIA_MAX_FILE_SIZE_BYTES) ?: return@runCatching null
            // Re-encoded avatar must be non-empty and at most 5 MiB
            if (jpegBytes.isEmpty() || jpegBytes.size > MEDIA_MAX_FILE_SIZE_BYTES) return@runCatching null
            // The name is the last path segment with its extension dropped; for example
            // "images/IMG_001.png" becomes "IMG_001.jpg". A missing or blank name falls back to
            // "user-avatar".
            val filename = uri.lastPathSegment
                ?.substringAfterLast('/')
                ?.substringBeforeLast('.')
                ?.takeIf { it.isNotBlank() }
                ?: "user-avatar"
            DecodedAvatar(
                bitmap = bitmap,
                bytes = jpegBytes,
                contentType = CONTENT_TYPE_JPEG,
                filename = "$filename.jpg",
            )
        }.getOrNull()
    }

    /**
     * Carries the bitmap for the preview and its dimensions, plus the re-encoded bytes, type and
     * name for the upload. filename is always set by decodeUri.
     */
    private data class DecodedAvatar(
        val bitmap: Bitmap,
        val bytes: ByteArray,
        val contentType: String,
        val filename: String?,
    )
}
