/*
 * Renders a career stats screen: the route collects the view model's UI state and hands it, with
 * the view model's refresh and setKind as callbacks, to a stateless screen composable. The screen
 * shows one of three things: a loading skeleton, an error view with retry, or a scrolling body
 * with a kind switcher and one card of team rows. Each row shows the team name, a status label
 * from careerStatusLabel, and game and hit counts, and a tap reports the team id to the caller.
 * All state lives in the view model, and these composables only read it and forward events.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.BgPage
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.Neutral900
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.feature.team.domain.model.MyCareerTeam

/**
 * 我的选手生涯：逐队 card 列出参赛队伍（每行：队名 · 参赛状态 · 场次 + H），点行打开本队个人赛季。
 */
@Composable
fun StatsCareerRoute(
    onBack: () -> Unit,
    onOpenTeamSeason: (Long) -> Unit,
    viewModel: StatsCareerViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value triggers recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Passing view model methods as references keeps StatsCareerScreen independent of the view
    // model, so the preview can drive it with a plain state object.
    StatsCareerScreen(
        uiState = uiState,
        onRetry = viewModel::refresh,
        onKindChange = viewModel::setKind,
        onBack = onBack,
        onOpenTeamSeason = onOpenTeamSeason,
    )
}

/**
 * Stateless: everything shown comes from uiState, and every user action leaves through a callback.
 */
@Composable
fun StatsCareerScreen(
    uiState: StatsCareerUiState,
    onRetry: () -> Unit,
    onKindChange: (String) -> Unit,
    onBack: () -> Unit,
    onOpenTeamSeason: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.stats_career_title),
                onBack = onBack,
            )
        },
        containerColor = BgPage,
    ) { innerPadding ->
        when {
            // The skeleton appears only when no career data is held yet, so a refresh over
            // existing data keeps the list visible. Loading is checked before the error, so a
            // state that is loading, has an error and has no career still shows the skeleton.
            uiState.loading && uiState.career == null -> SgListSkeleton(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
            )

            // An error replaces the content only when there is no career data; with data present,
            // the error is not surfaced here and the old list stays.
            uiState.errorMessage != null && uiState.career == null -> ErrorView(
                message = uiState.errorMessage,
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                onRetry = onRetry,
            )

            else -> {
                // Career can still be null here (not loading, no error, as in the preview), so
                // orEmpty yields an empty list and the kind switcher still renders.
                val teams = uiState.career?.teams.orEmpty()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                ) {
                    Spacer(Modifier.height(8.dp))
                    // 数据类型切换
                    StatsKindSwitcher(kind = uiState.kind, onKindChange = onKindChange)
                    Spacer(Modifier.height(12.dp))
                    if (teams.isEmpty()) {
                        SgCard(padding = 16.dp) {}
                    } else {
                        SgCard(padding = 16.dp) {
                            // Dividers go only between rows. For three teams, index 0 gets none
                            // and indices 1 and 2 each get one, giving two dividers.
                            teams.forEachIndexed { index, team ->
                                if (index > 0) {
                                    HorizontalDivider(color = Neutral200)
                                }
                                // Edge padding is zero so the card's own 16dp padding is not
                                // doubled, and inner edges get 13dp on each side of a divider. A
                                // single team is both index 0 and lastIndex, so it gets zero top
                                // and bottom padding.
                                CareerTeamRow(
                                    team = team,
                                    onClick = { onOpenTeamSeason(team.teamId) },
                                    contentPadding = PaddingValues(
                                        top = if (index == 0) 0.dp else 13.dp,
                                        bottom = if (index == teams.lastIndex) 0.dp else 13.dp,
                                    ),
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
    }
}

@Composable
private fun CareerTeamRow(
    team: MyCareerTeam,
    onClick: () -> Unit,
    contentPadding: PaddingValues,
) {
    // clickable comes before padding, so the whole padded area, including the 13dp gaps, is the
    // touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) gives the name column all the width left over, which pushes the count column
        // to the end.
        Column(modifier = Modifier.weight(1f)) {
            // A blank or whitespace-only name shows a dash instead of an empty line.
            Text(
                text = team.teamName.ifBlank { "—" },
                color = Neutral900,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp,
            )
            Text(
                text = careerStatusLabel(team),
                color = Neutral500,
                fontSize = 12.sp,
                lineHeight = 18.sp,
                modifier = Modifier.padding(top = 3.dp),
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // The counts are inserted into format-string resources, so wording and plural handling
            // live in resources.
            Text(
                text = stringResource(R.string.stats_career_games, team.games),
                color = Neutral700,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = stringResource(R.string.stats_career_hits, team.h),
                color = Neutral500,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 3.dp),
            )
        }
    }
}

/** 参赛状态标签：队伍已解散优先；其次按成员身份，未知或为空时显示离队。 */
@Composable
private fun careerStatusLabel(team: MyCareerTeam): String {
    // The team's dissolved status is checked first, so it wins over membership. An ACTIVE member
    // of a DISSOLVED team shows the dissolved label.
    if (team.teamStatus == "DISSOLVED") return stringResource(R.string.stats_career_dissolved)
    // ENDED_BY_TEAM_DISSOLUTION maps to the same label as a dissolved team, so both paths read
    // alike.
    return when (team.membershipStatus) {
        "ACTIVE" -> stringResource(R.string.stats_career_active)
        "RETIRED" -> stringResource(R.string.stats_career_retired)
        "ENDED_BY_TEAM_DISSOLUTION" -> stringResource(R.string.stats_career_dissolved)
        else -> stringResource(R.string.stats_career_left)
    }
}

/**
 * The preview state has no career, is not loading and has no error, so it reaches the else branch
 * and renders the switcher above an empty card.
 */
@Preview
@Composable
private fun StatsCareerPreview() {
    SgTheme {
        StatsCareerScreen(
            uiState = StatsCareerUiState(career = null, loading = false),
            onRetry = {},
            onKindChange = {},
            onBack = {},
            onOpenTeamSeason = {},
        )
    }
}
