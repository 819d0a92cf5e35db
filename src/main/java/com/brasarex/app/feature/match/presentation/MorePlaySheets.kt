/*
 * Renders the body of a sheet of extra play actions: a header with a `?` help toggle, a
 * three-column grid of action tiles, and a fixed-height hint area at the bottom. Two remembered
 * values drive it. `helpOpen` switches the tiles from running actions to explaining terms, and
 * `hintText` holds what the bottom area shows. A tile tap does one of three things: it shows a
 * term definition in help mode, shows the caller's reason why a disabled action can't run, or
 * calls the matching callback.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.BrandSoft
import com.brasarex.app.core.ui.theme.LocalSgColors
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.Neutral900
import com.brasarex.app.core.ui.theme.OnBrand
import com.brasarex.app.core.ui.theme.SgColors

const val CATCHER_WP_K_MIN_STRIKES = 2

/**
 * Only DP, TP, SAC_FLY and WP_K have enable flags, so only those four kinds can ever be dimmed.
 * Each one's nullable hint is shown when its dimmed tile is tapped. Tiles follow the order of
 * `items`, three per row.
 */
@Composable
fun MoreSheetContent(
    items: List<MoreActionItem>,
    dpEnabled: Boolean,
    dpHint: String?,
    tpEnabled: Boolean,
    tpHint: String?,
    // 기본값 = 활성 → 비활성 톤다운 미적용.
    sacFlyEnabled: Boolean = true,
    sacFlyHint: String? = null,
    wpkEnabled: Boolean = true,
    wpkHint: String? = null,
    onPa: (String) -> Unit,
    onBunt: () -> Unit,
    onSacFly: () -> Unit,
    onError: () -> Unit,
    onFc: () -> Unit,
    onDp: () -> Unit,
    onTp: () -> Unit,
    onComingSoon: () -> Unit,
) {
    // `helpOpen` also undims every tile, so in help mode any term can be looked up, even for a
    // disabled action.
    var helpOpen by remember { mutableStateOf(false) }
    // A blank value hides the hint area entirely (see the `isNotBlank` check below).
    var hintText by remember { mutableStateOf("") }
    // Idle help text, which is also the fallback whenever a term or a disabled-action hint is
    // missing.
    val helpHint = stringResource(R.string.live_more_help_idle)
    // Keys are the items' term keys, e.g. "sacfly" and "wpk". An item whose key has no entry here
    // shows `helpHint` instead.
    val terms = mapOf(
        "hbp" to stringResource(R.string.live_more_term_hbp),
        "ibb" to stringResource(R.string.live_more_term_ibb),
        "bunt" to stringResource(R.string.live_more_term_bunt),
        "sacfly" to stringResource(R.string.live_more_term_sacfly),
        "wpk" to stringResource(R.string.live_more_term_wpk),
        "error" to stringResource(R.string.live_more_term_error),
        "fc" to stringResource(R.string.live_more_term_fc),
        "dp" to stringResource(R.string.live_more_term_dp),
        "tp" to stringResource(R.string.live_more_term_tp),
        "hr" to stringResource(R.string.live_more_term_hr),
    )
    val shape = RoundedCornerShape(12.dp)
    // 팔레트 추상화: Day=Neutral100 / Night=Neutral200 카드 배경.
    val c = LocalSgColors.current
    // Night mode is detected by comparing the current palette with `SgColors.Night`, so any other
    // palette gets the day tones.
    val isNight = c == SgColors.Night
    val cardBg = if (isNight) Neutral200 else Neutral100
    val textRegular = if (isNight) Neutral900 else Neutral700

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // 헤더 — 제목 라벨 + 우측 `?` 정의 토글.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.live_more_title),
                color = Neutral500, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (helpOpen) Brand else cardBg)
                    .clickable {
                        // Opening help shows the idle text, and closing it clears the hint, which
                        // also removes any term or disabled-action message that was showing.
                        helpOpen = !helpOpen
                        if (helpOpen) hintText = helpHint else hintText = ""
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "?",
                    color = if (helpOpen) OnBrand else BrandDark,
                    fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
            }
        }

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // For example, 7 items become rows of 3, 3 and 1. The last row is then padded with two
            // empty slots, so its single tile keeps a one-third width.
            items.chunked(3).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { item ->
                        val dimmed = when (item.kind) {
                            // Dimming needs both a disabled action and help mode being off.
                            MoreActionKind.Dp -> !dpEnabled && !helpOpen
                            MoreActionKind.Tp -> !tpEnabled && !helpOpen
                            MoreActionKind.SacFly -> !sacFlyEnabled && !helpOpen
                            MoreActionKind.Wpk -> !wpkEnabled && !helpOpen
                            else -> false
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(36.dp)
                                .clip(shape)
                                .background(
                                    when {
                                        // When `dimmed` is true, help mode is necessarily off, so
                                        // these branches never compete. Help mode tints every tile
                                        // with the soft brand colour.
                                        dimmed -> cardBg.copy(alpha = 0.55f)
                                        helpOpen -> BrandSoft.copy(alpha = 0.55f)
                                        else -> cardBg
                                    }
                                )
                                .clickable {
                                    // In help mode a tap never runs an action; it only swaps the
                                    // hint to that tile's term.
                                    if (helpOpen) {
                                        hintText = terms[item.termKey] ?: helpHint
                                    } else if (dimmed) {
                                        // 비활성 액션은 실행 대신 안내 문구를 띄운다.
                                        hintText = when (item.kind) {
                                            // A null hint from the caller falls back to the idle
                                            // help text, so the area never goes blank on a dimmed
                                            // tap.
                                            MoreActionKind.Dp -> dpHint
                                            MoreActionKind.Tp -> tpHint
                                            MoreActionKind.SacFly -> sacFlyHint
                                            MoreActionKind.Wpk -> wpkHint
                                            else -> null
                                        } ?: helpHint
                                    } else {
                                        // Kinds not listed here go to `onPa` with the item's code.
                                        // An enabled Wpk tile, for instance, calls
                                        // `onPa("CATCHER_WP_K")` rather than a dedicated callback.
                                        when (item.kind) {
                                            MoreActionKind.Bunt -> onBunt()
                                            MoreActionKind.Error -> onError()
                                            MoreActionKind.SacFly -> onSacFly()
                                            MoreActionKind.Fc -> onFc()
                                            MoreActionKind.Dp -> onDp()
                                            MoreActionKind.Tp -> onTp()
                                            MoreActionKind.Coming -> onComingSoon()
                                            else -> item.code?.let(onPa)
                                        }
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Dimmed tiles use the muted neutral for their label, on top of the
                            // translucent background.
                            Text(
                                item.label,
                                color = if (dimmed) Neutral500 else textRegular,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    // 3열 정렬 — 빈 칸은 weight 1f 빈 슬롯으로 채운다.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }

        // 도움말 영역 — verticalScroll로 긴 정의 전체 표시.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 2.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The box keeps its 48dp height even when empty, so the sheet does not jump in size as
            // hints appear and disappear. A long hint scrolls inside it.
            if (hintText.isNotBlank()) {
                MoreHintText(
                    hintText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                )
            }
        }
    }
}
