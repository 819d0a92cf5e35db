/*
 * Renders the runner panel for one occupied base in a live match, and holds the pure rules that
 * decide where that runner may go. runnerMoveDests and runnerRetreatDest read base occupancy
 * through occupiedId. RunnerMoveSheetContent remembers their results, shows them as destination
 * buttons through DestRow, and reports a tap through onAdvance or onRetreat. The out section keeps
 * three pieces of local state: the chosen reason, the help toggle and the hint text. A reason tap
 * either opens a cancel/confirm strip that ends in onRunnerOut, or, in help mode, only fills the
 * hint area drawn by RunnerOutHintText.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.localSgColors
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.core.ui.theme.onBrand
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/**
 * 壘包跑者推進 / 回壘 / 出局三段式面板。
 *
 * 由 [occupiedId] 取 fromBase 壘包對應跑者的 [MatchPlayer]，再依 [runnerMoveDests] /
 * [runnerRetreatDest] 算出推進 / 回壘可選目標。「出局」段落用 chunked(2) 排版
 * [RUNNER_OUT_REASONS] 的四個出局原因按鈕。
 *
 * 業務規則：
 * - 推進：從下一壘起最多兩個目標，遇到已有跑者的壘包即停止（HOME 不會被擋）。
 * - 回壘：退回前一壘（第二壘回第一壘 / 三壘回第二壘）；
 *   目標壘已有跑者或無處可回 → 顯示無法回壘提示。pro 模式才顯示回壘段，Standard 隱藏。
 * - 出局：同樣僅 pro 模式顯示。點任一原因 → 改顯示「取消 + 確定」確認帶，
 *   按「確定」才以該原因呼叫 onRunnerOut。
 * - 出局區標題旁有「?」提示按鈕：開啟時點原因按鈕不進入確認帶，
 *   而是在下方提示區顯示對應名詞說明；再點一次「?」關閉。
 * - 推進 / 回壘目標按鈕點即觸發回呼；第一筆標示「下一壘」，其餘標示「跳過」。
 * - 若推進目標為空 → 顯示無可推進提示。
 */

private val BASE_ORDER = listOf("FIRST", "SECOND", "THIRD", "HOME")

/** 出局區動作容器（原因按鈕 / 確認帶）固定高度。 */
private val OutActionsHeight = 94.dp

/** 出局區提示文字容器固定高度，切換提示內容時下方版面不跳動。 */
private val OutHintHeight = 64.dp

/**
 * 計算 [fromBase] 壘包的跑者可推進到的目標壘包序列（不含當前所在壘包，最多兩個）。
 *
 * 規則：
 *  - 順序判定：FIRST → SECOND → THIRD → HOME。
 *  - 從下一個壘包開始往下找，遇到 [LiveBases] 中**已被佔用**的壘包即停止追加
 *    （被前面跑者擋住，無法繞過）；HOME 永遠可達（回本壘不會被擋，本壘本身就是目標）。
 *  - 跑者已在 HOME 或 fromBase 不是上述四值 → 回傳空清單。
 */
fun runnerMoveDests(fromBase: String, bases: LiveBases): List<String> {
    // An unknown fromBase gives -1 and returns an empty list. HOME gives 3, so drop(4) is empty
    // and the loop never runs.
    val idx = BASE_ORDER.indexOf(fromBase)
    if (idx < 0) return emptyList()
    val result = mutableListOf<String>()
    // Walks only the bases after the runner's own. Example with all bases empty: from FIRST it
    // adds SECOND, then THIRD, and stops at size 2 before reaching HOME. From SECOND it adds
    // THIRD, then HOME. From THIRD it adds only HOME.
    for (next in BASE_ORDER.drop(idx + 1)) {
        // HOME is tested before the occupancy check because occupiedId returns null for it, and it
        // is appended without the size cap. Since HOME is last in BASE_ORDER, continue simply ends
        // the loop.
        if (next == "HOME") {
            result += next
            continue
        }
        // The first occupied base stops the walk. From FIRST with SECOND taken the result is
        // empty; with only THIRD taken it is just SECOND.
        if (occupiedId(bases, next) != null) break
        result += next
        // Caps the plain bases at two destinations; this check runs only after a non-HOME base was
        // added.
        if (result.size >= 2) break
    }
    return result
}

/**
 * 計算 [fromBase] 壘包的跑者可回壘的目標壘包。
 *
 * 規則：退回前一壘（SECOND → FIRST、THIRD → SECOND）；其他壘包無處可回（null）；
 * 目標壘已被佔用（例：SECOND 有跑者而 FIRST 亦有）→ null。
 */
fun runnerRetreatDest(fromBase: String, bases: LiveBases): String? {
    // Only SECOND and THIRD have a base behind them. FIRST, HOME and unknown keys return null
    // straight from the else branch.
    val dest = when (fromBase) {
        "SECOND" -> "FIRST"
        "THIRD" -> "SECOND"
        else -> return null
    }
    // Example: a runner on SECOND with FIRST occupied yields null, so the panel shows the
    // no-retreat text instead of a button.
    return if (occupiedId(bases, dest) == null) dest else null
}

/** 取得指定壘包當前佔位跑者 id；缺值或無效時回 null，UI / 純函式共用。 */
fun occupiedId(bases: LiveBases, base: String): Long? = when (base) {
    "FIRST" -> bases.first
    "SECOND" -> bases.second
    "THIRD" -> bases.third
    else -> null
}

/** 出局原因按鈕順序（兩兩一列顯示）。 */
val RUNNER_OUT_REASONS = listOf("PICKOFF", "HIT_BY_BALL", "RUNDOWN", "OTHER")

/**
 * Every move is reported through the three callbacks, and only out-section UI state lives here.
 * That state is remembered without keys, so it is kept if fromBase or bases change while this
 * content stays in composition.
 */
@Composable
fun RunnerMoveSheetContent(
    fromBase: String,
    bases: LiveBases,
    players: Map<Long, MatchPlayer>,
    enabled: Boolean,
    /** Pro 模式才顯示「回壘」與「出局」段落；Standard 模式隱藏。 */
    isProMode: Boolean,
    onAdvance: (String) -> Unit,
    onRetreat: (String) -> Unit = {},
    onRunnerOut: (String) -> Unit = {},
) {
    // Null when the base is empty or when the id has no entry in players. Both cases then fall
    // back to the dash below.
    val runner = occupiedId(bases, fromBase)?.let { players[it] }
    // Recomputed only when fromBase or bases differ from the previous composition, since both
    // rules depend on nothing else.
    val dests = remember(fromBase, bases) { runnerMoveDests(fromBase, bases) }
    val retreatDest = remember(fromBase, bases) { runnerRetreatDest(fromBase, bases) }
    // A blank snapshot string also becomes the dash, so the subtitle never shows an empty slot.
    val jersey = runner?.jerseyNumberSnapshot?.ifBlank { "—" } ?: "—"
    val name = runner?.nameSnapshot?.ifBlank { "—" } ?: "—"

    // 出局區狀態：已選出局原因（null 顯示原因按鈕，否則顯示確認帶）。
    var outReason by remember { mutableStateOf<String?>(null) }
    // 出局區：「?」提示是否開啟（開啟時點原因按鈕改顯示對應名詞說明）。
    var advancing by remember { mutableStateOf(false) }
    // Read during composition because stringResource is composable; the help-button click handler
    // below uses this captured value.
    val outHelpIdle = stringResource(R.string.live_runner_out_help_idle)
    var outHint by remember { mutableStateOf("") }
    // Keys match RUNNER_OUT_REASONS. A reason without an entry yields an empty hint through
    // orEmpty, which leaves the hint area blank.
    val outTermMap = mapOf(
        "PICKOFF" to stringResource(R.string.live_runner_out_term_pickoff),
        "HIT_BY_BALL" to stringResource(R.string.live_runner_out_term_hit_by_ball),
        "RUNDOWN" to stringResource(R.string.live_runner_out_term_rundown),
        "OTHER" to stringResource(R.string.live_runner_out_term_other),
    )

    // 出局區按鈕樣式；夜間主題改用較深底色。
    val isNight = localSgColors.current == SgColors.Night
    // outBg and outBorder are shared by the help button's off state and the cancel button.
    val outBg = if (isNight) neutral200 else neutral100
    val outBorder = neutral200
    val outRadius = RoundedCornerShape(8.dp)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = stringResource(R.string.live_runner_move_tag),
            color = brandDark,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(brandSoft)
                .padding(horizontal = 8.dp, vertical = 3.dp),
        )
        Text(
            stringResource(R.string.live_runner_move_title),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = neutral700,
        )
        // Fills one resource string with the base label, jersey and name, in that argument order.
        Text(
            stringResource(R.string.live_runner_move_sub, stringResource(baseLabelRes(fromBase)), jersey, name),
            fontSize = 12.sp,
            color = neutral500,
        )

        SectionLabel(stringResource(R.string.live_runner_section_advance))
        if (dests.isEmpty()) {
            Text(
                stringResource(R.string.live_runner_move_no_dest),
                fontSize = 12.sp,
                color = neutral500,
            )
        } else {
            // Destination buttons are disabled while a reason awaits confirmation or help mode is
            // on, so an advance cannot fire in the middle of the out flow.
            DestRow(dests, enabled = enabled && outReason == null && !advancing,
                primaryLabelRes = R.string.live_runner_move_next,
                extraLabelRes = R.string.live_runner_move_skip,
                onSelect = onAdvance)
        }

        if (isProMode) {
            SectionLabel(stringResource(R.string.live_runner_section_retreat))
            if (retreatDest == null) {
                Text(
                    stringResource(R.string.live_runner_retreat_none),
                    fontSize = 12.sp,
                    color = neutral500,
                )
            } else {
                // The same label resource is passed twice because this list always holds exactly
                // one base, so only the primary label is ever drawn.
                DestRow(listOf(retreatDest), enabled = enabled && outReason == null && !advancing,
                    primaryLabelRes = R.string.live_runner_retreat_one,
                    extraLabelRes = R.string.live_runner_retreat_one,
                    onSelect = onRetreat)
            }
        }

        // ── 出局（兩段）──
        // 點原因按鈕後改為「取消 + 確定」確認帶。
        // 出局標題旁「?」鈕：切換名詞說明模式。
        if (isProMode) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.live_runner_section_out),
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = brand,
            )
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (advancing) brand else outBg)
                    .border(1.dp, if (advancing) brand else outBorder, RoundedCornerShape(14.dp))
                    .clickable {
                        // Toggling also clears any chosen reason, so entering or leaving help mode
                        // always returns to the reason buttons. The hint becomes the idle help
                        // text on entry and is cleared on exit.
                        advancing = !advancing
                        outReason = null
                        outHint = if (advancing) outHelpIdle else ""
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text("?", fontSize = 14.sp, fontWeight = FontWeight.Bold,
                    color = if (advancing) onBrand else brandDark)
            }
        }
        // 出局區固定高度容器：原因按鈕與確認帶共用同一塊高度，切換時版面不跳動。
        Box(
            Modifier.fillMaxWidth().height(OutActionsHeight),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null reason shows the reason buttons. Any chosen reason swaps the same
            // fixed-height box for the confirm strip.
            when {
                // 說明模式下點原因按鈕只更新下方提示文字，不進入確認帶。
                outReason == null -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The four reasons chunk into two rows of two buttons each.
                    RUNNER_OUT_REASONS.chunked(2).forEach { pair ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            pair.forEach { reason ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(44.dp)
                                        .clip(outRadius)
                                        .background(white)
                                        .border(1.5.dp, brandDark, outRadius)
                                        .clickable(enabled = enabled) {
                                            // In help mode a tap only shows that term's
                                            // explanation and leaves outReason null. Outside help
                                            // mode the tap selects the reason and opens the
                                            // confirm strip.
                                            if (advancing) {
                                                outHint = outTermMap[reason].orEmpty()
                                            } else {
                                                outReason = reason
                                            }
                                        },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        stringResource(runnerOutReasonRes(reason)),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        color = if (isNight) neutral900 else neutral700,
                                    )
                                }
                            }
                            // An odd final row gets an empty weighted box, so its single button
                            // keeps half width instead of stretching across the row.
                            if (pair.size == 1) Box(Modifier.weight(1f))
                        }
                    }
                }
                else -> {
                    // This branch is reached only when outReason is non-null. The !! below is
                    // still needed because a delegated property cannot be smart-cast in Kotlin.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // 確認提示：告知要確認哪個出局原因（淺灰次要敘述）。
                        Text(
                            stringResource(R.string.live_runner_out_confirm_hint, stringResource(runnerOutReasonRes(outReason!!))),
                            fontSize = 12.sp,
                            color = neutral500,
                        )
                        // 取消 + 確定（淺色取消、紅色確定）。
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Cancel only clears the reason and returns to the buttons; no
                            // callback fires.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(44.dp)
                                    .clip(outRadius)
                                    .background(outBg)
                                    .border(1.5.dp, outBorder, outRadius)
                                    .clickable(enabled = enabled) { outReason = null },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    stringResource(R.string.live_runner_out_cancel),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = neutral700,
                                )
                            }
                            // Confirm calls onRunnerOut with the chosen reason but does not reset
                            // outReason, so the strip stays shown until cancel or help mode clears
                            // it.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(44.dp)
                                    .clip(outRadius)
                                    .background(accentRed)
                                    .border(1.5.dp, accentRed, outRadius)
                                    .clickable(enabled = enabled) { outReason?.let { onRunnerOut(it) } },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    stringResource(R.string.live_runner_out_confirm),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = white,
                                )
                            }
                        }
                    }
                }
            }
        }

        // 提示文字區：高度固定，內容超過時可捲動；空白時不顯示。
        Box(Modifier.fillMaxWidth().height(OutHintHeight).padding(horizontal = 2.dp, vertical = 4.dp), contentAlignment = Alignment.TopStart) {
            // A blank hint draws nothing, while the fixed height still reserves the space.
            if (outHint.isNotBlank()) {
                RunnerOutHintText(
                    text = outHint,
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                )
            }
        }
        } // end isProMode
    }
}

/**
 * Shared heading style for the advance and retreat sections, matching the style of the out-section
 * title.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text = text,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        color = brand,
        modifier = Modifier.padding(top = 2.dp),
    )
}

/**
 * Each destination gets an equal share of the row through weight(1f), so one or two buttons always
 * fill the width evenly.
 */
@Composable
private fun DestRow(
    dests: List<String>,
    enabled: Boolean,
    primaryLabelRes: Int,
    extraLabelRes: Int,
    onSelect: (String) -> Unit,
) {
    // 第一筆標示 primaryLabelRes，其餘標示 extraLabelRes；點即觸發 onSelect。
    val radius = RoundedCornerShape(8.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        dests.forEachIndexed { idx, dest ->
            val label = if (idx == 0) primaryLabelRes else extraLabelRes
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp)
                    .clip(radius)
                    .background(bgCard)
                    .border(1.5.dp, brandDark, radius)
                    .clickable(enabled = enabled) { onSelect(dest) },
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The base name is drawn large, with the smaller role label beneath it.
                    // Example: dests [THIRD, HOME] show "next base" under THIRD and "skip" under
                    // HOME.
                    Text(stringResource(baseLabelRes(dest)), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = neutral700)
                    Text(stringResource(label), fontSize = 11.sp, fontWeight = FontWeight.Medium, color = neutral500)
                }
            }
        }
    }
}

/**
 * 把「X：說明」型提示文字分色：冒號（全形或半形）之前用 tag 主色 + Bold，
 * 自冒號起用次要灰 Medium；找不到冒號時整段以次要灰顯示。
 */
@Composable
private fun RunnerOutHintText(text: String, modifier: Modifier = Modifier) {
    // The full-width colon is tried first, then the half-width one. takeIf rejects -1 (not found)
    // and 0 (a colon at the start, which would leave an empty bold part), so both cases fall to
    // the plain grey branch.
    val sep = text.indexOf('：').takeIf { it > 0 } ?: text.indexOf(':').takeIf { it > 0 }
    if (sep != null) {
        Text(
            buildAnnotatedString {
                withStyle(SpanStyle(color = brandDark, fontSize = 11.sp, fontWeight = FontWeight.Bold)) {
                    // The colon itself goes into the grey part. For "A：B", sep is 1, the bold span
                    // is "A" and the grey span is "：B".
                    append(text.substring(0, sep))
                }
                withStyle(SpanStyle(color = neutral500, fontSize = 11.sp, fontWeight = FontWeight.Medium)) {
                    append(text.substring(sep))
                }
            },
            lineHeight = 15.sp,
            modifier = modifier,
        )
    } else {
        Text(
            text,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            color = neutral500,
            lineHeight = 15.sp,
            modifier = modifier,
        )
    }
}

/** 將出局原因 key 對應到字串資源；未知值歸為「其他」。 */
private fun runnerOutReasonRes(reason: String): Int = when (reason) {
    "PICKOFF" -> R.string.live_runner_out_pickoff
    "HIT_BY_BALL" -> R.string.live_runner_out_hit_by_ball
    "RUNDOWN" -> R.string.live_runner_out_rundown
    else -> R.string.live_runner_out_other
}

/** 壘包 key 對應顯示名稱字串資源；未知值歸為一壘。 */
private fun baseLabelRes(base: String): Int = when (base) {
    "FIRST" -> R.string.live_steal_base_1_label
    "SECOND" -> R.string.live_steal_base_2_label
    "THIRD" -> R.string.live_steal_base_3_label
    "HOME" -> R.string.live_steal_base_home
    else -> R.string.live_steal_base_1_label
}
