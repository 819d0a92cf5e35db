/*
 * Holds fixed composable lambdas that each render one localized text label for the live match
 * screen, and one preview that draws LiveScreen from sample data. Because they are vals on an
 * object, each lambda is created once when the object is first used and is then shared by every
 * call site. The labels whose type has a RowScope receiver must be placed in a row-content slot.
 * The two without a receiver fit any plain composable slot. The preview builds a LiveState whose
 * fieldPositions map nine position codes to home uids 1 to 9, and puts away uid 10 in LiveBases.
 * It sets queuedOfflineConflict and importedFromServer to true, and every callback does nothing.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/**
 * Top-level composable-lambda singletons for [LiveScreen].
 */
object `ComposableSingletons$LiveScreenKt` {
    /**
     * The open-zone label uses the brand color at 14sp semibold, so it stands out more than the
     * back-field label below it.
     */
    internal val `lambda$725982128` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.live_zone_open), color = brand, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }

    /**
     * The back-field label uses neutral700 at 13sp, a smaller and muted style than the open-zone
     * label.
     */
    internal val `lambda$314659033` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.live_zone_back_field), color = neutral700, fontSize = 13.sp) }

    /**
     * No color or size is set, so the retry text takes its style from the surrounding theme and
     * slot.
     */
    internal val `lambda$_796929761` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.action_retry)) }

    /**
     * Unlike the row labels, this title lambda has no RowScope receiver, so it can go in a slot
     * typed as a plain composable.
     */
    internal val `lambda$_1914328761` : @Composable () -> Unit = { Text(stringResource(id = R.string.live_log_confirm_title)) }

    internal val `lambda$533194637` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.live_log_rewind)) }

    internal val `lambda$700955723` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.action_cancel)) }

    internal val `lambda$_833016812` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.lineup_jersey_remap_got_it)) }

    /**
     * This is the second label without a receiver, used for the temporary-player title.
     */
    internal val `lambda$1076956303` : @Composable () -> Unit = { Text(stringResource(id = R.string.match_temp_player_title)) }

    internal val `lambda$1210304853` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.match_temp_player_confirm_sub)) }

    internal val `lambda$954711699` : @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.action_cancel)) }

    // Renders the live screen with sample match data and no-op callbacks.
    internal val `lambda$305381283` : @Composable () -> Unit = {
        val previewState: LiveState = LiveState(1L, 1L, "LIVE", 3, 2, 4, "TOP", 2, 1, 1, LiveBases(10L), fieldPositions = mapOf("CF" to 1L, "LF" to 2L, "RF" to 3L, "SS" to 4L, "2B" to 5L, "3B" to 6L, "P" to 7L, "1B" to 8L, "C" to 9L))
        LiveScreen(state = LiveUiState(false, homeTeam = "绿野队", awayTeam = "红鹰队", liveState = previewState, roster = mapOf(1L to MatchPlayer(uid = 1L, team = "HOME", name = "孙浩", teamCard = "11"), 2L to MatchPlayer(uid = 2L, team = "HOME", name = "吴磊", teamCard = "7"), 3L to MatchPlayer(uid = 3L, team = "HOME", name = "郑宇", teamCard = "25"), 4L to MatchPlayer(uid = 4L, team = "HOME", name = "周杰", teamCard = "19"), 5L to MatchPlayer(uid = 5L, team = "HOME", name = "赵凯", teamCard = "15"), 6L to MatchPlayer(uid = 6L, team = "HOME", name = "刘洋", teamCard = "3"), 7L to MatchPlayer(uid = 7L, team = "HOME", name = "陈浩", teamCard = "22"), 8L to MatchPlayer(uid = 8L, team = "HOME", name = "王磊", teamCard = "8"), 9L to MatchPlayer(uid = 9L, team = "HOME", name = "李强", teamCard = "36"), 10L to MatchPlayer(uid = 10L, team = "AWAY", name = "林浩", teamCard = "24")), queuedOfflineConflict = true, importedFromServer = true), onBack = {}, onPitch = {}, onPlateResult = {}, onRunnerAdvance = {}, onZoneHit = { _, _ -> }, onZoneOut = { _, _ -> }, onUndo = {}, onSubstitute = {}, onRewindConfirm = {}, onStolenBase = {}, onCaughtStealing = {}, onWildPitch = {}, onPassedBall = {}, onEndHalfInning = {}, onSelectPitcher = {}, onFinishGame = {}, onRetry = {}, onDismissJerseyRemap = {}, onAddTempPlayer = {})
    }
}
