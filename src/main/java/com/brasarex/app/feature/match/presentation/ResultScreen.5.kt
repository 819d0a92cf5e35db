/*
 * Renders a match result as a tall poster image and either saves it to the gallery or sends it to
 * another app, caching the rendered bitmap in fullBitmap so later requests skip rendering.
 * deliverFull does all the work, and the small entry functions below only choose its target: one
 * fixed package, another fixed package, or null for the gallery. Shared MutableState values carry
 * the in-progress flag (posterBusy), the cached image and the user-facing notice text. A gallery
 * save or a fresh render runs in the given scope, while sending a cached image happens immediately
 * on the calling thread.
 */
package com.brasarex.app.feature.match.presentation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.brasarex.app.core.ui.captureComposableBitmap
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.share.presentation.MatchImageShare
import com.brasarex.app.feature.stats.presentation.GallerySave
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Saves the full result poster to the gallery (targetPkg == null) or shares it to the
// given app. A cached poster is reused; otherwise the poster is rendered off-screen,
// cached, and then delivered. Progress and outcome are reported through shareNotice.
private fun deliverFull(
    state: ResultUiState,
    context: Context,
    wechatNotInstalled: String,
    noApp: String,
    scope: CoroutineScope,
    shareOpenFailed: String,
    saving: String,
    rendering: String,
    posterBusy: MutableState<Boolean>,
    shareNotice: MutableState<String?>,
    showShare: MutableState<Boolean>,
    fullBitmap: MutableState<Bitmap?>,
    savedMsg: String,
    saveFailed: String,
    loadPosterExtras: suspend () -> ResultPosterExtras,
    targetPkg: String?,
) {
    // The check on posterBusy ignores a request while a render is already running, because this
    // function sets that flag before rendering and clears it afterwards.
    if (readFlagThree(posterBusy)) return
    // Without a loaded result there is nothing to draw, so the call does nothing and posts no
    // notice.
    val result = state.result ?: return
    // Only share targets need an installed app; saving to the gallery (null target) skips this
    // check.
    if (targetPkg != null && !MatchImageShare.isInstalled(context, targetPkg)) {
        // The first fixed package gets its own message, and every other missing app gets the
        // generic noApp text.
        writeText(shareNotice, if (targetPkg == "com.tencent.mm") wechatNotInstalled else noApp)
        return
    }
    // This runs after the early returns, so it applies to both the cached and the freshly rendered
    // paths but not when the target app is missing.
    writeFlagTwo(showShare, false)
    val cachedBitmap = readBitmap(fullBitmap)
    if (cachedBitmap != null) {
        if (targetPkg == null) {
            scope.launch {
                val saved = GallerySave.saveJpeg(context, cachedBitmap, "sg-result-${result.match.matchId}")
                writeText(shareNotice, if (saved) savedMsg else saveFailed)
            }
        } else {
            val launched = MatchImageShare.send(context, targetPkg, cachedBitmap)
            // A successful launch clears the notice to null, and only a failed launch leaves a
            // message.
            writeText(shareNotice, if (launched) null else shareOpenFailed)
        }
        return
    }
    writeFlagThree(posterBusy, true)
    writeText(shareNotice, if (targetPkg == null) saving else rendering)
    // The width follows the highest inning number in the line score and falls back to 7 when there
    // are no line scores, giving 7*80+118 = 678 dp.
    val innings = result.lineScores.maxOfOrNull { it.inning } ?: 7
    // For example, 9 innings give 9*80+118 = 838 dp, and coerceAtLeast(1) keeps at least one
    // inning column.
    val widthDp = innings.coerceAtLeast(1) * 80f + 118f
    // Each table is sized for at least two rows, so an empty stat list still leaves room for the
    // poster's fixed layout.
    val battingRows = result.playerStats.size.coerceAtLeast(2)
    val pitchingRows = result.pitcherStats.size.coerceAtLeast(2)
    val rawHeightDp = battingRows * 48f + 900f +
        pitchingRows * 56f + (battingRows + 8) * 80f
    // Example: 18 batters and 4 pitchers give 864+900+224+2080 = 4068 dp, which the 1.25 factor
    // scales to 5085 dp. With no stats at all the minimums give 1908 dp, scaled to 2385 dp.
    val heightDp = rawHeightDp * 1.25f
    // Batting order, then match player id.
    val byBattingOrder = DeliverFullMatchPlayerTieBreaker(DeliverFullBattingOrderComparator())
    // The capture adds a view to the window, so the work goes on the main thread whichever thread
    // the extras call resumes on.
    scope.launch(Dispatchers.Main.immediate) {
        // runCatching turns any failure, whether from the extras provider or from the capture,
        // into a null bitmap, and that is reported as saveFailed.
        val bitmap = runCatching {
            val extras = loadPosterExtras()
            captureComposableBitmap(context, widthDp, heightDp, 2f) {
                SgTheme {
                    ResultSavePoster(
                        result = result,
                        homeName = result.match.homeName ?: "主队",
                        awayName = result.match.awayName ?: "客队",
                        homeBatting = result.playerStats.filter { it.sideCode == "HOME" }.sortedWith(byBattingOrder),
                        awayBatting = result.playerStats.filter { it.sideCode == "AWAY" }.sortedWith(byBattingOrder),
                        homePitching = result.pitcherStats.filter { it.sideCode == "HOME" },
                        awayPitching = result.pitcherStats.filter { it.sideCode == "AWAY" },
                        extras = extras,
                        homeLogo = state.homeLogo,
                        awayLogo = state.awayLogo,
                    )
                }
            }
        }.getOrNull()
        // The flag is cleared before the null check, so a failed render also lets the user try
        // again.
        writeFlagThree(posterBusy, false)
        if (bitmap == null) {
            writeText(shareNotice, saveFailed)
            return@launch
        }
        // The bitmap is cached before delivery, so a second save or share reuses it even if this
        // delivery fails.
        writeBitmap(fullBitmap, bitmap)
        if (targetPkg == null) {
            val saved = GallerySave.saveJpeg(context, bitmap, "sg-result-${result.match.matchId}")
            writeText(shareNotice, if (saved) savedMsg else saveFailed)
        } else {
            val launched = MatchImageShare.send(context, targetPkg, bitmap)
            writeText(shareNotice, if (launched) null else shareOpenFailed)
        }
    }
}
/**
 * Sets showShare to false through the shared helper and does nothing else.
 */
fun dismissShareSheet(
    showShare: MutableState<Boolean>,
) {
    writeFlagTwo(showShare, false)
}
/**
 * Delivers the full poster to the first fixed package, which is the target that gets the
 * wechatNotInstalled message when it is missing.
 */
fun sharePosterToWechat(
    state: ResultUiState,
    context: Context,
    wechatNotInstalled: String,
    noApp: String,
    scope: CoroutineScope,
    shareOpenFailed: String,
    saving: String,
    rendering: String,
    posterBusy: MutableState<Boolean>,
    shareNotice: MutableState<String?>,
    showShare: MutableState<Boolean>,
    fullBitmap: MutableState<Bitmap?>,
    savedMsg: String,
    saveFailed: String,
    loadPosterExtras: suspend () -> ResultPosterExtras,
) {
    deliverFull(state, context, wechatNotInstalled, noApp, scope, shareOpenFailed, saving, rendering, posterBusy, shareNotice, showShare, fullBitmap, savedMsg, saveFailed, loadPosterExtras, "com.tencent.mm")
}
/**
 * Delivers to a second fixed package; if that app is missing, the generic noApp notice is shown.
 */
fun sharePosterToQq(
    state: ResultUiState,
    context: Context,
    wechatNotInstalled: String,
    noApp: String,
    scope: CoroutineScope,
    shareOpenFailed: String,
    saving: String,
    rendering: String,
    posterBusy: MutableState<Boolean>,
    shareNotice: MutableState<String?>,
    showShare: MutableState<Boolean>,
    fullBitmap: MutableState<Bitmap?>,
    savedMsg: String,
    saveFailed: String,
    loadPosterExtras: suspend () -> ResultPosterExtras,
) {
    deliverFull(state, context, wechatNotInstalled, noApp, scope, shareOpenFailed, saving, rendering, posterBusy, shareNotice, showShare, fullBitmap, savedMsg, saveFailed, loadPosterExtras, "com.tencent.mobileqq")
}
/**
 * A null target means the poster is saved to the gallery instead of being shared.
 */
fun savePoster(
    state: ResultUiState,
    context: Context,
    wechatNotInstalled: String,
    noApp: String,
    scope: CoroutineScope,
    shareOpenFailed: String,
    saving: String,
    rendering: String,
    posterBusy: MutableState<Boolean>,
    shareNotice: MutableState<String?>,
    showShare: MutableState<Boolean>,
    fullBitmap: MutableState<Bitmap?>,
    savedMsg: String,
    saveFailed: String,
    loadPosterExtras: suspend () -> ResultPosterExtras,
) {
    deliverFull(state, context, wechatNotInstalled, noApp, scope, shareOpenFailed, saving, rendering, posterBusy, shareNotice, showShare, fullBitmap, savedMsg, saveFailed, loadPosterExtras, null)
}
fun dismissDeleteDialog(
    state: ResultUiState,
    showDeleteConfirm: MutableState<Boolean>,
) {
    // While a delete is in progress the confirm dialog state is left unchanged.
    if (state.deleting) return
    writeFlagOne(showDeleteConfirm, false)
}
