/*
 * Shows a team's stats in a scaffold with a top bar and bottom nav, and switches between a loading
 * spinner, an error view with retry, and the loaded content, based on the view model's UI state.
 * The content is a two-page pager of batting and pitching stats, driven by segmented tabs. Tabs
 * and pager write the same selected index and sync state. A “?” chip opens a floating abbreviation
 * legend that matches the current tab. Every page change, from either side, closes the legend, so
 * it never shows the other tab's abbreviations.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgBottomNav
import com.brasarex.app.core.ui.component.SgNavTab
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.presentation.ResultAbbrDraggableFloat
import com.brasarex.app.feature.match.presentation.ResultAbbrKind
import com.brasarex.app.feature.match.presentation.SgSegmentedTabs
import com.brasarex.app.feature.match.presentation.rememberSyncedPagerState
import com.brasarex.app.feature.match.presentation.syncedTabIndex

/**
 * Team stats screen — 野手 / 投手 tabs in a pager, plus a “?” chip that toggles a
 * draggable abbreviation legend for the selected tab.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun StatsTeamScreen(
    onBack: () -> Unit,
    onOpenStats: () -> Unit,
    onOpenBoard: () -> Unit = {},
    contentPadding: PaddingValues? = null,
    viewModel: StatsTeamViewModel = hiltViewModel(),
) {
    // The tab index and the open legend use rememberSaveable, so they survive recreation. The
    // measured size and the sync value use plain remember, and tabSync starts from the saved tab
    // index.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Selected tab: 0 = batting, 1 = pitching.
    val selectedTab = rememberSaveable(key = "stats_team_tab") { mutableIntStateOf(0) }
    // Legend shown by the “?” chip; null = hidden.
    val kindState = rememberSaveable("stats_team_abbr") { mutableStateOf<ResultAbbrKind?>(null) }
    // Measured bounds of the content area that constrain the drag chip.
    val sizeState = remember { mutableStateOf(IntSize.Zero) }
    // Page last synced between the tabs and the pager.
    val tabSync = remember { mutableStateOf(selectedTab.intValue) }
    // Expanded row's user id, shared by both pages.
    val selectedUserId = remember { mutableStateOf<Long?>(null) }

    // In the bottom nav, only the Top tab does anything, by calling onBack. Choosing any other tab
    // does nothing here.
    Scaffold(
        topBar = {
            SgTopBar(title = stringResource(R.string.stats_team_top_title), onBack = onBack)
        },
        bottomBar = { SgBottomNav(current = SgNavTab.Stats, onSelect = { if (it == SgNavTab.Top) onBack() }) },
    ) { padding ->
        if (state.loading && state.board == null) {
            // The spinner shows only while loading with no board yet. A reload that already has a
            // board keeps showing the old content.
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(color = brand)
            }
        } else if (state.board == null) {
            // Shown when there is no board and no load is running. A null error message falls back
            // to the generic network string, and retry goes back to the view model.
            ErrorView(
                state.errorMessage ?: stringResource(R.string.error_network),
                Modifier.fillMaxSize().padding(padding),
                viewModel::refresh,
            )
        } else {
            // The title follows the tab and is used only as the chip's accessibility label. Index
            // 1 gets the pitching title, and any other index gets the batting title.
            val abbrTitle = if (selectedTab.intValue == 1) {
                stringResource(R.string.result_abbr_pitch_title)
            } else {
                stringResource(R.string.result_abbr_title)
            }
            // Children of this Box are drawn in order, so the legend (added after the Column)
            // floats above the content. onSizeChanged records the Box size after padding, and that
            // size is handed to the legend.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .onSizeChanged { sizeState.value = it },
            ) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The current kind goes to the switcher, and a choice is sent back through
                    // setKind. The new state then comes back in through uiState.
                    StatsKindSwitcher(state.kind, viewModel::setKind)
                    // A blank or whitespace-only team name is replaced by the fallback string.
                    Text(
                        text = state.teamName.ifBlank { stringResource(R.string.stats_team_fallback_name) },
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = neutral400,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 1.2.sp,
                    )
                    // The heading takes weight 1f, which pushes the fixed 22dp chip to the row's
                    // right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.stats_team_heading),
                            modifier = Modifier.weight(1f),
                            color = neutral900,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // The chip's background turns darker (neutral200) while the legend is
                        // open, which acts as the pressed state.
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .clip(CircleShape)
                                .background(if (kindState.value != null) neutral200 else neutral100)
                                .clickable {
                                    // Toggle the legend for the current tab.
                                    kindState.value = if (kindState.value != null) {
                                        // If any legend is open, a tap closes it, whatever the
                                        // current tab.
                                        null
                                    } else if (selectedTab.intValue == 1) {
                                        // Closed on tab 1, a tap opens the pitching legend. For
                                        // example, being on the pitching tab with no legend open
                                        // gives Pitching.
                                        ResultAbbrKind.Pitching
                                    } else {
                                        // Closed on any other tab index, a tap opens the batting
                                        // legend.
                                        ResultAbbrKind.Batting
                                    }
                                }
                                .semantics { contentDescription = abbrTitle },
                            contentAlignment = Alignment.Center,
                        ) {
                            // This is drawn in the brand dark color over the toggled background.
                            Text(
                                text = "?",
                                color = brandDark,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    // The page count of 2 must match the two-entry tabs list below. This callback
                    // runs the same three updates as the tab click.
                    val pagerState = rememberSyncedPagerState(selectedTab.intValue, 2, { page ->
                        selectedTab.intValue = page
                        // This keeps the value shared with every page in step with the pager.
                        tabSync.value = page
                        // The legend's kind was chosen when it opened. Closing it here stops a
                        // batting legend from staying up over pitching stats.
                        kindState.value = null
                    })
                    // The order matters: index 0 is batting and index 1 is pitching, the same
                    // mapping the chip and the title use.
                    val tabs = listOf(
                        stringResource(R.string.stats_team_tab_batting),
                        stringResource(R.string.stats_team_tab_pitching),
                    )
                    // The highlighted segment comes from the pager state, not from selectedTab
                    // directly.
                    SgSegmentedTabs(tabs, syncedTabIndex(pagerState), { index ->
                        selectedTab.intValue = index
                        // This does the same as the pager callback: the tab index and the sync
                        // value always change together.
                        tabSync.value = index
                        // A tab switch closes the legend for the same reason a swipe does.
                        kindState.value = null
                    })
                    // Weight 1f gives the pager all the height left after the fixed items. Each
                    // page gets the whole UI state, its own index, and the same expanded-row holder.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                    ) { page ->
                        StatsTeamPage(state, selectedUserId, this, page)
                    }
                    // This button passes onOpenBoard through unchanged, and by default that does
                    // nothing.
                    SgSecondaryButton(stringResource(R.string.stats_team_open_board), onOpenBoard)
                    // This adds bottom space below the button, on top of the Column's 12dp
                    // spacing.
                    Spacer(Modifier.height(8.dp))
                }
                // The legend is composed only while a kind is set. It receives the measured
                // content size and a callback that clears the kind, which closes it and resets the
                // chip.
                kindState.value?.let { kind ->
                    ResultAbbrDraggableFloat(kind, sizeState.value, { kindState.value = null })
                }
            }
        }
    }

}
