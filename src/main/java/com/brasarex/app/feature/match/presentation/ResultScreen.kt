/*
 * Connects ResultScreen to ResultViewModel by collecting its state, leaving the screen once the
 * match is deleted, and passing the model's actions through, alongside layout sizes.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ResultRoute(
    onBack: () -> Unit,
    onOpenScorecard: (Long) -> Unit = {},
    model: ResultViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so updates that arrive in the
    // background only show once the screen is started again.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // 比赛删除后返回上一页
    LaunchedEffect(uiState.deleted) {
        // Keyed on deleted, the effect reruns only when that flag changes, so onBack fires once
        // when it turns true.
        if (uiState.deleted) {
            onBack()
        }
    }
    // Tapping the scorecard does nothing while result or match is still null.
    ResultScreen(
        uiState = uiState,
        onRetry = model::refresh,
        onBack = onBack,
        onDeleteMatch = model::deleteMatch,
        onLoadPoster = model::loadPosterExtras,
        onOpenScorecard = {
            uiState.result?.match?.let { onOpenScorecard(it.matchId) }
        },
    )
}

private const val DOWNLOAD_PAGE_URL = "https://www.sports-app.example/download"

private val ResultLogoBandHeight = 128.dp

// 赛况表格尺寸
private val LineScoreRowHeight = 28.dp

private val LineScoreTeamColWidth = 57.dp

// 数据表列宽权重
private val ResultStatOrderWeight = 0.55f
/**
 * Weights are relative: 1.7 against 0.85 makes the name column twice as wide as each number
 * column.
 */
private val ResultStatNameWeight = 1.7f
private val ResultStatNumWeight = 0.85f
private val ResultStatRateWeight = 1.05f
private val ResultPitchNameWeight = 2f
private val ResultPitchNumWeight = 1f

/** 比分区底部间距。 */
private val ResultScoreBottomPadding = 32.dp
