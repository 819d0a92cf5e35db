/*
 * Runs the app's self-update flow. Silent and manual checks call the repository on the IO
 * dispatcher and fold each result into a single immutable state flow. A confirmed download is
 * handed to the installer. If install permission is missing, the downloaded file is parked,
 * openInstallSettings raises a flag, and the next onHostResume finishes the install. Which prompt
 * appears depends on whether the check was manual and whether the release is forced.
 */
package com.brasarex.app.feature.update.presentation

import android.os.SystemClock
import com.brasarex.app.feature.update.data.ApkInstaller
import com.brasarex.app.feature.update.domain.AppUpdateRepository
import com.brasarex.app.feature.update.domain.UpdateCheck
import com.brasarex.app.feature.update.domain.UpdateException
import com.brasarex.app.feature.update.domain.UpdateFailure
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Singleton-owned update state machine. It runs in its own [scope] rather
 * than the host's, and is driven through [onHostResume] / [checkSilently] /
 * [onUpdateRowClick].
 */
@Singleton
class AppUpdateController @Inject constructor(
    private val repository: AppUpdateRepository,
    private val installer: ApkInstaller,
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, so later checks and
     * downloads can still launch. Main.immediate means launched blocks start without a dispatch
     * when the caller is already on the main thread.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _state = MutableStateFlow(AppUpdateUiState())
    val state: StateFlow<AppUpdateUiState> = _state.asStateFlow()

    /**
     * Holds the latest check so that starting another cancels it, which stops an older result from
     * overwriting newer state.
     */
    private var checkJob: Job? = null

    /** Elapsed realtime of the last silent check, 0 if none yet. */
    private var lastSilentAt = 0L

    /** Install to launch after a from-settings permission grant. */
    private var pendingInstall: File? = null

    /** True while a grant handoff is in flight, to auto-advance on resume. */
    private var awaitingPermission = false

    /**
     * Called on host resume. Detects a just-granted
     * "Install unknown apps" permission and chains the prepared install,
     * then (re)checks for updates if the throttle window elapsed.
     */
    fun onHostResume() {
        // 1) Resume the from-settings permission chain.
        if (awaitingPermission && installer.canRequestInstall()) {
            // Cleared before launching, so a later resume does not start the installer a second
            // time.
            awaitingPermission = false
            val file = pendingInstall
            if (file != null) {
                installer.launch(file)
            }
            // Removes the NeedPermission prompt now that the grant has been detected.
            _state.update { it.copy(prompt = null) }
        }
        // 2) Re-check for updates (silent, throttled).
        checkSilently()
    }

    /** Silent re-check — skipped if one was done within [SILENT_INTERVAL_MS] or a download is running. */
    fun checkSilently() {
        val now = SystemClock.elapsedRealtime()
        // Zero means no silent check has run yet, so the first call always proceeds. Example: last
        // check at 100_000 and now at 130_000 gives 30_000, which is under 60_000, so it returns.
        // At 170_000 it checks.
        if (lastSilentAt != 0L && now - lastSilentAt < SILENT_INTERVAL_MS) return
        // A check is not started while an APK download is in progress.
        if (_state.value.downloading) return
        startCheck(manual = false)
    }

    /** User tapped the version-detail row. */
    fun onUpdateRowClick() {
        val s = _state.value
        // Taps are ignored while a check or download is running.
        if (s.checking || s.downloading) return
        val available = s.available
        if (available != null) {
            _state.update { it.copy(prompt = UpdatePrompt.Notes(available)) }
        } else {
            startCheck(manual = true)
        }
    }

    /** Dismiss the current prompt — force releases cannot be dismissed. */
    fun dismissPrompt() {
        // A forced release blocks dismissal of both the notes and the permission prompt.
        // NeedPermission carries no release, so the forced flag is read from the stored
        // availability.
        when (val p = _state.value.prompt) {
            is UpdatePrompt.Notes -> if (p.release.force) return
            is UpdatePrompt.NeedPermission -> {
                val available = _state.value.available
                if (available?.force == true) return
            }
            else -> Unit
        }
        // A prompt shown during a download stays until the download finishes.
        if (!_state.value.downloading) {
            _state.update { it.copy(prompt = null) }
        }
    }

    /** User confirmed the download/update in the release-notes dialog. */
    fun confirmDownload() {
        // Prefer the release shown in the notes prompt, else the stored availability.
        val release = (_state.value.prompt as? UpdatePrompt.Notes)?.release
            ?: _state.value.available
            ?: return
        // Keeps a second download from starting while one is already marked as running.
        if (_state.value.downloading) return

        scope.launch {
            _state.update { it.copy(downloading = true) }
            // UpdateException carries a specific failure reason. Any other exception is reported
            // as the generic Download failure.
            val file = try {
                withContext(Dispatchers.IO) { repository.downloadVerifiedApk(release.apkUrl) }
            } catch (e: UpdateException) {
                _state.update {
                    it.copy(downloading = false, prompt = UpdatePrompt.Failed(e.reason))
                }
                return@launch
            } catch (e: Exception) {
                _state.update {
                    it.copy(downloading = false, prompt = UpdatePrompt.Failed(UpdateFailure.Download))
                }
                return@launch
            }

            // Stored in both branches, so onHostResume can launch the file after a permission
            // grant from settings.
            pendingInstall = file
            if (installer.canRequestInstall()) {
                installer.launch(file)
                _state.update { it.copy(downloading = false, prompt = null) }
            } else {
                // Grant flow: send the user to settings; resume chains the install.
                _state.update { it.copy(downloading = false, prompt = UpdatePrompt.NeedPermission) }
            }
        }
    }

    /** "Go to settings" from the permission explain dialog. */
    fun openInstallSettings() {
        awaitingPermission = true
        installer.openUnknownSourcesSettings()
    }

    private fun startCheck(manual: Boolean) {
        checkJob?.cancel()
        if (!manual) {
            // Only silent checks stamp the throttle. The stamp is taken at start, not completion,
            // so a slow or failing check still counts toward the window.
            lastSilentAt = SystemClock.elapsedRealtime()
        }
        checkJob = scope.launch {
            // A manual check shows the busy state and clears any prompt. A silent check leaves the
            // UI untouched until its result arrives.
            if (manual) _state.update { it.copy(checking = true, prompt = null) }
            val result = withContext(Dispatchers.IO) { repository.check() }
            _state.update { current -> applyCheck(current, result, manual) }
        }
    }

    /**
     * Pure reducer from a check result to new state. Example: a silent check that finds a
     * non-forced release sets available and keeps the current prompt, so the row tap opens the
     * notes later. A forced release pops the notes even on a silent check.
     */
    private fun applyCheck(
        current: AppUpdateUiState,
        result: UpdateCheck,
        manual: Boolean,
    ): AppUpdateUiState = when (result) {
        is UpdateCheck.Available -> current.copy(
            checking = false,
            available = result.release,
            prompt = if (manual || result.release.force) {
                UpdatePrompt.Notes(result.release)
            } else {
                current.prompt
            },
        )
        // An up-to-date result also clears available, so a later row tap starts a new check
        // instead of reopening stale notes.
        UpdateCheck.UpToDate -> current.copy(
            checking = false,
            available = null,
            // Silent path is quiet: nothing pops on a green light.
            prompt = if (manual) UpdatePrompt.UpToDate else null,
        )
        is UpdateCheck.Failed -> current.copy(
            checking = false,
            // Silent failures are quiet; manual failures get the dialog.
            prompt = if (manual) UpdatePrompt.Failed(result.reason) else current.prompt,
        )
    }

    private companion object {
        /** Silent re-checks run at most once a minute. */
        const val SILENT_INTERVAL_MS = 60_000L
    }
}
