/*
 * Drives the team home screen by loading the user's teams, reconciling the current team session
 * and publishing one TeamHomeUiState flow for the screen to observe. refresh, selectTeam and
 * leaveCurrentTeam each finish by running loadCurrentLogo and loadCaptainExtras in parallel for
 * the resulting team id. Rename and logo upload pass the team's version to updateTeam, which
 * ensureTeamVersion takes from state or fetches from the team detail. Every asynchronous step
 * re-reads currentTeamId before writing, so results for a team the user has left or switched away
 * from are dropped. Uncaught failures go to exceptionHandler, which clears the busy flags and sets
 * errorMessage.
 */
package com.brasarex.app.feature.team.presentation

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.GraphemeText
import com.brasarex.app.core.common.RefreshThrottle
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.core.media.encodeJpegWithin
import com.brasarex.app.feature.media.domain.MediaRepository
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.allows
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class TeamHomeViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val mediaRepository: MediaRepository,
    private val userPreferences: UserPreferences,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val remoteImageLoader: RemoteImageLoader,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    private val _uiState = MutableStateFlow(TeamHomeUiState())
    val uiState: StateFlow<TeamHomeUiState> = _uiState.asStateFlow()
    /**
     * Only the first successful refresh sets loading, so later refreshes keep the existing
     * content on screen instead of showing a full loading state.
     */
    private var hasLoadedOnce = false
    private val refreshThrottle = RefreshThrottle()
    /**
     * The handler does not know which action failed, so it clears every busy flag at once; this
     * also re-enables the leave, rename and upload guards after a failure.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                leaving = false,
                renaming = false,
                logoUploading = false,
                errorMessage = throwable.toUserMessage(),
            )
        }
    }

    init {
        // 현재 팀이 바뀌면 요약을 다시 불러온다.
        viewModelScope.launch {
            // drop(1) skips the value current at subscription, so only later team changes trigger
            // a reload here.
            userPreferences.currentTeamId
                .distinctUntilChanged()
                .drop(1)
                .collect { selectedId ->
                    if (_uiState.value.currentTeamId == selectedId) return@collect
                    // force = true bypasses the throttle because a team switch must reload even
                    // right after another refresh.
                    refresh(force = true)
                }
        }
    }

    fun refresh(force: Boolean = false) {
        // When the throttle declines, nothing is launched and the state is left untouched.
        if (!refreshThrottle.shouldRefresh(force)) return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update {
                it.copy(
                    loading = !hasLoadedOnce,
                    errorMessage = null,
                )
            }

            val teams = teamRepository.getMyTeams()
            // sync reconciles the stored session with the fetched list; its teamId may be null,
            // and both loaders then do nothing.
            val session = ensureCurrentTeam.sync(teams)
            hasLoadedOnce = true

            _uiState.update {
                val switched = it.currentTeamId != session.teamId
                it.copy(
                    loading = false,
                    teams = teams,
                    currentTeamId = session.teamId,
                    teamVersion = if (switched) null else it.teamVersion,
                    logoBitmap = if (switched) null else it.logoBitmap,
                    pendingApplicationCount = 0,
                )
            }
            // 로고와 대표 전용 정보를 함께 불러온다.
            coroutineScope {
                launch { loadCurrentLogo(session.teamId, teams) }
                launch { loadCaptainExtras(session.teamId, teams) }
            }
            refreshThrottle.markRefreshed()
        }
    }

    fun selectTeam(teamId: Long) {
        viewModelScope.launch(exceptionHandler) {
            val teams = _uiState.value.teams
            val selectedTeam = teams.firstOrNull { team -> team.team.teamId == teamId }
            // If the id is not in the list, the session is stored with empty roles and
            // capabilities.
            userPreferences.setCurrentTeamSession(
                teamId = teamId,
                roles = selectedTeam?.myRoles.orEmpty(),
                capabilities = selectedTeam?.capabilities.orEmpty(),
            )
            // Clearing teamVersion and logoBitmap stops the previous team's version from being
            // sent with an update and its logo from being shown.
            _uiState.update { it.copy(currentTeamId = teamId, pendingApplicationCount = 0, teamVersion = null, logoBitmap = null) }
            coroutineScope {
                launch { loadCurrentLogo(teamId, teams) }
                launch { loadCaptainExtras(teamId, teams) }
            }
        }
    }

    fun onTeamCodeCopied() {
        _uiState.update { it.copy(snackbarMessage = TeamHomeSnackbar.TEAM_CODE_COPIED) }
    }

    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }

    /**
     * 현재 팀에서 탈퇴한다. 탈퇴 후 팀 목록을 다시 받아 현재 팀을 맞춘다.
     */
    fun leaveCurrentTeam() {
        val teamId = _uiState.value.currentTeamId ?: return
        // Guards against a second tap while a leave is already in flight.
        if (_uiState.value.leaving) return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(leaving = true, errorMessage = null) }
            // If leaving fails, exceptionHandler resets leaving and the team list is not
            // refetched.
            teamRepository.leaveTeam(teamId)

            val teams = teamRepository.getMyTeams()
            val session = ensureCurrentTeam.sync(teams)
            _uiState.update {
                it.copy(
                    leaving = false,
                    teams = teams,
                    currentTeamId = session.teamId,
                    teamVersion = null,
                    logoBitmap = null,
                    pendingApplicationCount = 0,
                    snackbarMessage = TeamHomeSnackbar.TEAM_LEFT,
                )
            }
            coroutineScope {
                launch { loadCurrentLogo(session.teamId, teams) }
                launch { loadCaptainExtras(session.teamId, teams) }
            }
        }
    }

    fun askRename() {
        val teamId = _uiState.value.currentTeamId ?: return
        val team = _uiState.value.teams.firstOrNull { it.team.teamId == teamId } ?: return
        // Renaming is offered only for teams whose capabilities allow TEAM_PROFILE. The draft is
        // seeded with the current name.
        if (!team.allows("TEAM_PROFILE")) return
        _uiState.update {
            it.copy(showRenameDialog = true, renameDraft = team.team.name, errorMessage = null)
        }
    }

    fun dismissRename() {
        // The dialog cannot be closed while a save is in progress.
        if (_uiState.value.renaming) return
        _uiState.update { it.copy(showRenameDialog = false, renameDraft = "", errorMessage = null) }
    }

    fun onRenameDraftChange(value: String) {
        // Each edit is cut to at most 80 grapheme units through GraphemeText.take before it is
        // stored.
        _uiState.update { it.copy(renameDraft = GraphemeText.take(value, 80), errorMessage = null) }
    }

    fun confirmRename() {
        val state = _uiState.value
        val teamId = state.currentTeamId ?: return
        val team = state.teams.firstOrNull { it.team.teamId == teamId } ?: return
        // 권한이 없거나 이미 저장 중이면 무시한다(이중 탭 방지).
        if (!team.allows("TEAM_PROFILE") || state.renaming) return

        val name = GraphemeText.sanitizeTeamName(state.renameDraft)
        // If sanitizing leaves an empty name, an error is shown and no request is sent.
        if (name.isEmpty()) {
            _uiState.update { it.copy(errorMessage = appContext.getString(R.string.team_name_required)) }
            return
        }

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(renaming = true, errorMessage = null) }
            // A null version means the detail fetch failed, so the rename is abandoned with a
            // message.
            val version = ensureTeamVersion(teamId)
            if (version == null) {
                _uiState.update { it.copy(renaming = false, errorMessage = appContext.getString(R.string.team_rename_failed)) }
                return@launch
            }
            // The returned version is stored, so the next edit can skip the detail request.
            val updated = teamRepository.updateTeam(teamId, version, name = name)
            // 저장 중 다른 팀으로 바뀌었으면 결과를 적용하지 않는다.
            if (_uiState.value.currentTeamId != teamId) {
                _uiState.update { it.copy(renaming = false, showRenameDialog = false) }
                return@launch
            }
            _uiState.update { current ->
                current.copy(
                    renaming = false,
                    showRenameDialog = false,
                    renameDraft = "",
                    teamVersion = updated.version,
                    teams = current.teams.map {
                        // Only the matching team entry is replaced, through withName. All other
                        // entries are kept as they are.
                        if (it.team.teamId == teamId) it.copy(team = it.team.withName(updated.name)) else it
                    },
                )
            }
        }
    }

    fun onLogoPicked(uri: Uri) {
        val teamId = _uiState.value.currentTeamId ?: return
        if (_uiState.value.logoUploading) return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(logoUploading = true, errorMessage = null) }

            // Decoding runs on the IO dispatcher. A null result covers unreadable, undecodable or
            // oversized images.
            val decoded = decodeUri(uri)
            if (decoded == null) {
                _uiState.update { it.copy(logoUploading = false, errorMessage = appContext.getString(R.string.match_logo_upload_failed)) }
                return@launch
            }
            // The decoded bitmap is shown as a preview before the upload finishes.
            _uiState.update { it.copy(logoBitmap = decoded.bitmap) }

            val version = ensureTeamVersion(teamId)
            if (version == null) {
                _uiState.update { it.copy(logoUploading = false, errorMessage = appContext.getString(R.string.match_logo_upload_failed)) }
                return@launch
            }

            // Upload and link share one runCatching, so a failure in either step goes to
            // onFailure.
            runCatching {
                // 1) 로고 업로드 → 자산 id, 2) 팀에 연결.
                val assetId = mediaRepository.uploadTeamLogo(
                    bytes = decoded.bytes,
                    contentType = decoded.contentType,
                    filename = decoded.filename,
                    width = decoded.bitmap.width,
                    height = decoded.bitmap.height,
                )
                // The new asset is attached through the same versioned updateTeam call used for
                // renaming.
                teamRepository.updateTeam(
                    teamId = teamId,
                    version = version,
                    logoAssetId = assetId,
                )
            }.onSuccess { updated ->
                // 업로드 사이 팀이 바뀌었으면 결과를 적용하지 않는다.
                if (_uiState.value.currentTeamId != teamId) {
                    _uiState.update { it.copy(logoUploading = false) }
                } else {
                    _uiState.update { current ->
                        current.copy(
                            logoUploading = false,
                            teamVersion = updated.version,
                            logoBitmap = decoded.bitmap,
                            teams = current.teams.map {
                                if (it.team.teamId == teamId) {
                                    it.copy(team = it.team.withLogo(updated.logoAssetId, updated.logoUrl))
                                } else {
                                    it
                                }
                            },
                        )
                    }
                }
            }.onFailure { e ->
                val teams = _uiState.value.teams
                // The preview is dropped and the logo saved in the team list is loaded again, so
                // the screen returns to the stored logo.
                _uiState.update {
                    it.copy(
                        logoUploading = false,
                        logoBitmap = if (it.currentTeamId == teamId) null else it.logoBitmap,
                        errorMessage = e.toUserMessage(),
                    )
                }
                loadCurrentLogo(teamId, teams)
            }
        }
    }

    /**
     * 낙관적 갱신에 필요한 version 을 돌려준다. 상태에 없을 때만 상세를 불러온다.
     */
    private suspend fun ensureTeamVersion(teamId: Long): Long? {
        // A cached version is returned without any network call.
        _uiState.value.teamVersion?.let { return it }
        // Any failure of the detail request becomes null instead of propagating to the caller.
        val detail = runCatching { teamRepository.getTeamDetail(teamId) }.getOrNull() ?: return null
        // 상세를 여는 사이 팀이 바뀌었으면 상태에 앉히지 않는다.
        if (_uiState.value.currentTeamId == teamId) {
            _uiState.update {
                it.copy(
                    teamVersion = detail.version,
                    pendingApplicationCount = detail.pendingApplicationCount,
                )
            }
        }
        // The version is returned even when the team changed, because the callers re-check
        // currentTeamId before applying their own results.
        return detail.version
    }

    /**
     * Does nothing for a null id, a team missing from the list, or a blank logo URL, so any bitmap
     * already in state is kept.
     */
    private suspend fun loadCurrentLogo(teamId: Long?, teams: List<MyTeamItem>) {
        teamId ?: return
        val logoUrl = teams.firstOrNull { it.team.teamId == teamId }?.team?.logoUrl
            ?.takeIf { it.isNotBlank() } ?: return
        val bitmap = remoteImageLoader.loadBitmap(logoUrl) ?: return
        // 로고를 받는 사이 팀이 바뀌었으면 다른 팀 로고를 칠하지 않는다.
        if (_uiState.value.currentTeamId != teamId) return
        _uiState.update { it.copy(logoBitmap = bitmap) }
    }

    /**
     * 가입 신청 대기 건수와 version 을 상세 응답에서 채우고, 로고 비트맵이 없으면
     * 상세의 로고를 받아 온다.
     */
    private suspend fun loadCaptainExtras(teamId: Long?, teams: List<MyTeamItem>) {
        teamId ?: return
        val item = teams.firstOrNull { it.team.teamId == teamId } ?: return
        // 가입 신청을 검토할 수 있는 팀만 상세를 불러온다.
        if (!item.allows("JOIN_REVIEW")) return
        val detail = runCatching { teamRepository.getTeamDetail(teamId, skipCache = true) }
            .getOrNull() ?: return
        // 상세를 여는 사이 팀이 바뀌었으면 그 팀의 기록을 현재 화면에 적용하지 않는다.
        if (_uiState.value.currentTeamId != teamId) return
        _uiState.update {
            it.copy(
                pendingApplicationCount = detail.pendingApplicationCount,
                teamVersion = detail.version,
            )
        }
        val url = detail.logoUrl?.takeIf { it.isNotBlank() } ?: return
        // The detail's logo is used only as a fallback when no bitmap has been set, for example
        // because the list entry had no URL.
        if (_uiState.value.logoBitmap != null) return
        val bitmap = remoteImageLoader.loadBitmap(url) ?: return
        // The download can outlast a team switch, so the current id is checked again before
        // painting.
        if (_uiState.value.currentTeamId != teamId) return
        _uiState.update { it.copy(logoBitmap = bitmap) }
    }

    /**
     * Re-encodes any readable image as JPEG at quality 92, so the upload is always image/jpeg
     * whatever the source format. Any exception becomes null.
     */
    private suspend fun decodeUri(uri: Uri): DecodedLogo? = withContext(Dispatchers.IO) {
        runCatching {
            val raw = appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@runCatching null
            val (bitmap, bytes) = encodeJpegWithin(raw, MEDIA_MAX_FILE_SIZE_BYTES) ?: return@runCatching null
            // 5MB 를 넘는 결과는 올리지 않는다.
            if (bytes.isEmpty() || bytes.size > MEDIA_MAX_FILE_SIZE_BYTES) return@runCatching null
            // The base name is kept and given a jpg extension: a segment "photos/IMG_01.png"
            // becomes "IMG_01.jpg". A segment ".png" leaves a blank name, which falls back to
            // "team-logo.jpg".
            val filename = uri.lastPathSegment
                ?.substringAfterLast('/')
                ?.substringBeforeLast('.')
                ?.takeIf { it.isNotBlank() }
                ?.let { "$it.jpg" }
                ?: "team-logo.jpg"
            DecodedLogo(bitmap, bytes, CONTENT_TYPE_JPEG, filename)
        }.getOrNull()
    }

    /**
     * bitmap serves both the preview and the width and height sent with the upload, while bytes
     * holds the re-encoded JPEG that is uploaded.
     */
    private data class DecodedLogo(
        val bitmap: Bitmap,
        val bytes: ByteArray,
        val contentType: String,
        val filename: String?,
    )

}
