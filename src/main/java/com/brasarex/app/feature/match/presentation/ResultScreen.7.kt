/*
 * Draws the top of the match result screen: a fixed-height band split into two equal halves, each
 * with a team logo slot and that team's score, plus a centred row of chips for the rule, training
 * mode and elapsed time. When per-inning data exists, a line score table follows it. The table is
 * built from two side-by-side columns: a fixed-width team column and a horizontally scrolling
 * column of innings and totals. Both columns emit header, home and away rows with dividers in the
 * same order, so each team label lines up with its row of numbers.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.feature.match.domain.model.InningLineScore
import com.brasarex.app.feature.match.domain.model.MatchKinds

/**
 * The band height is fixed, and the scores sit 32dp above its bottom edge so that they stay above
 * the chip row, which is anchored 8dp from the bottom.
 */
private val ResultLogoBandHeight = 128.dp
private val ResultScoreBottomPadding = 32.dp
private val LineScoreTeamColWidth = 57.dp

/** 结果页顶部：主客队徽与比分、规则/训练/耗时标签，以及有逐局数据时的记分板。 */
@Composable
internal fun ResultHero(
  homeName: String,
  awayName: String,
  homeScore: Int,
  awayScore: Int,
  ruleCode: String?,
  matchKind: String? = null,
  startedAt: String?,
  endedAt: String?,
  elapsedMs: Int?,
  lineScores: List<InningLineScore>,
  homeHits: Int,
  awayHits: Int,
  homeErrors: Int,
  awayErrors: Int,
  homeLogo: Bitmap?,
  awayLogo: Bitmap?,
) {
  // 上：主左客右双格，高度固定；比分贴各格底部内侧
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .height(ResultLogoBandHeight)
        .clip(RoundedCornerShape(8.dp)),
  ) {
    // Each half has weight 1f, so home and away always get equal widths, whatever the name or logo
    // sizes.
    Row(modifier = Modifier.fillMaxSize()) {
      // Clipping each half stops a large logo from drawing into the other team's half.
      Box(
        modifier =
          Modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(RectangleShape),
      ) {
        ResultLogoSlot(
          name = homeName,
          logo = homeLogo?.asImageBitmap(),
          placeholderColor = brand,
          modifier = Modifier.fillMaxSize(),
        )
        // The home score hugs the inner (BottomEnd) corner. The away score at BottomStart mirrors
        // it, so the two numbers face each other across the centre line.
        ResultOutlinedScore(
          score = homeScore,
          color = brandDark,
          modifier =
            Modifier
              .align(Alignment.BottomEnd)
              .padding(end = 6.dp, bottom = ResultScoreBottomPadding),
        )
      }
      Box(
        modifier =
          Modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(RectangleShape),
      ) {
        ResultLogoSlot(
          name = awayName,
          logo = awayLogo?.asImageBitmap(),
          placeholderColor = accentRed,
          modifier = Modifier.fillMaxSize(),
        )
        ResultOutlinedScore(
          score = awayScore,
          color = accentRed,
          modifier =
            Modifier
              .align(Alignment.BottomStart)
              .padding(start = 6.dp, bottom = ResultScoreBottomPadding),
        )
      }
    }
    // 中央底部浮层：规则 + 训练 + 耗时
    Row(
      modifier =
        Modifier
          .align(Alignment.BottomCenter)
          .padding(bottom = 8.dp),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The rule chip is always shown. The optional chips below each bring their own leading
      // spacer, so there is never a gap before the first chip.
      MetaChip(ruleLabelZh(ruleCode))
      if (MatchKinds.isTraining(matchKind)) {
        Spacer(Modifier.width(4.dp))
        MetaChip(stringResource(R.string.match_kind_training))
      }
      // If no elapsed value can be derived from these three inputs, both the chip and its spacer
      // are skipped.
      matchElapsedMs(elapsedMs, startedAt, endedAt)?.let { elapsed ->
        Spacer(Modifier.width(4.dp))
        MetaChip(formatElapsedLabel(elapsed))
      }
    }
  }
  // 有逐局数据时，英雄区下方显示记分板
  if (lineScores.isNotEmpty()) {
    // An empty lineScores list skips the whole table, including this divider.
    Spacer(Modifier.height(6.dp))
    HorizontalDivider(thickness = 1.dp, color = neutral200)
    Spacer(Modifier.height(4.dp))
    Row(modifier = Modifier.fillMaxWidth()) {
      // 球队列固定宽度，不随局数横向滚动
      Column(modifier = Modifier.width(LineScoreTeamColWidth)) {
        // The tones and order here must match the scrolling column below. Adding or removing a row
        // in only one column would misalign the team labels against their numbers.
        LineScoreRow(LineScoreTone.Header, false) { LineScoreCell("", true, true, false, false, false, true, false, false) }
        HorizontalDivider(thickness = 1.dp, color = neutral200)
        LineScoreRow(LineScoreTone.Home, false) { ResultHeroCellPlain(homeName) }
        HorizontalDivider(thickness = 1.dp, color = neutral200)
        LineScoreRow(LineScoreTone.Away, false) { ResultHeroCellBold(awayName) }
      }
      // 局数与汇总列占剩余宽度，可横向滚动
      Box(modifier = Modifier.weight(1f)) {
        // The scroll state is remembered, so the scroll position survives recomposition. Only the
        // inning and total cells scroll; the team column stays in place.
        Column(modifier = Modifier.horizontalScroll(rememberScrollState())) {
          LineScoreRow(LineScoreTone.Header, false) { ResultHeroInningHeaders(lineScores) }
          HorizontalDivider(thickness = 1.dp, color = neutral200)
          LineScoreRow(LineScoreTone.Home, false) {
            // The run, hit and error totals are passed separately from lineScores rather than
            // taken from it.
            ResultHeroHomeRuns(lineScores, homeScore, homeHits, homeErrors)
          }
          HorizontalDivider(thickness = 1.dp, color = neutral200)
          LineScoreRow(LineScoreTone.Away, false) {
            ResultHeroAwayRuns(lineScores, awayScore, awayHits, awayErrors)
          }
        }
      }
    }
  }
}
