/*
 * Renders one team match as a poster with a match picker, and lets the user share the match as
 * text or save the poster as an image. A `when` on `StatsMeMatchUiState` picks one of four bodies:
 * spinner, error, empty message or poster. The poster's drawing is recorded into a graphics layer
 * on every draw, so `saveMatchImage` always gets the latest pixels. The picker and share sheets sit
 * outside the Scaffold and are driven by saveable flags; the `saving` flag keeps one save
 * running at a time.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareOptionsSheet
import com.brasarex.app.feature.team.domain.model.MyLastMatch
import kotlinx.coroutines.launch

/**
 * Stateless toward the caller: refresh, match selection, sharing, the save result and back go up
 * as callbacks, and only sheet visibility and the in-flight save flag are kept here.
 */
@Composable
fun StatsMeMatchScreen(
    state: StatsMeMatchUiState,
    snackbarHostState: SnackbarHostState,
    onRefresh: () -> Unit,
    onSelectMatch: (Long) -> Unit,
    onShare: () -> Unit,
    onSaved: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    // Read while composing because the share coroutine runs outside composition, where
    // `LocalContext` cannot be read.
    val context: Context = LocalContext.current
    // This scope is cancelled when the screen leaves composition, and any share still running is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    val shareLayer = rememberGraphicsLayer()
    // `rememberSaveable` keeps the sheet flags across configuration changes, so an open dialog
    // survives rotation; the save flag is only remembered, as its coroutine ends with the screen.
    val matchPickerVisible = rememberSaveable { mutableStateOf(false) }
    val sharePreviewVisible = rememberSaveable { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            SgTopBar(stringResource(R.string.stats_me_match_title), onBack) {
                ShareActionButton(
                    enabled = state.match?.myBox != null && !saving.value,
                    onClick = { sharePreviewVisible.value = true },
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        when {
            // The spinner only replaces the screen when nothing is cached; a reload with matches
            // already listed keeps the poster visible.
            state.loading && state.matches.isEmpty() && state.match == null ->
                Column(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) { CircularProgressIndicator(color = brand) }

            // Retry loads again.
            state.errorMessage != null && state.matches.isEmpty() && state.match == null ->
                ErrorView(
                    message = state.errorMessage,
                    modifier = Modifier.fillMaxSize().padding(padding),
                    onRetry = onRefresh,
                )

            // Also reached when loading or errored but `match` is non-null, e.g. loading=true,
            // matches empty, match set: the empty message shows, or `errorMessage` if one is
            // present.
            state.matches.isEmpty() ->
                ErrorView(
                    message = state.errorMessage ?: stringResource(R.string.stats_me_box_empty),
                    modifier = Modifier.fillMaxSize().padding(padding),
                    onRetry = onRefresh,
                )

            else ->
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Tapping the bar only opens the picker sheet; the selection itself comes
                    // back through `StatsMatchPickerSheet`.
                    StatsMatchPickerBar(
                        matches = state.matches,
                        selectedId = state.matchId,
                        onOpenSheet = { matchPickerVisible.value = true },
                    )
                    Spacer(Modifier.height(10.dp))
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .drawWithContent {
                                    // Record the poster into the share layer, then draw that layer on screen.
                                    shareLayer.record { this@drawWithContent.drawContent() }
                                    // Needed because `drawContent` was called only inside
                                    // `record`; without this the Box would paint nothing on
                                    // screen.
                                    drawLayer(shareLayer)
                                },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        MatchPoster(
                            teamName = state.teamName,
                            avatarUrl = state.avatarUrl,
                            match = state.match,
                        )
                    }
                }
        }
    }

    // Composed only while its flag is set; choosing a match closes the sheet before forwarding
    // the id.
    if (matchPickerVisible.value) {
        StatsMatchPickerSheet(
            matches = state.matches,
            selectedId = state.matchId,
            onDismiss = { matchPickerVisible.value = false },
            onSelect = {
                matchPickerVisible.value = false
                onSelectMatch(it)
            },
        )
    }

    // The share sheet is composed only while its flag is set.
    if (sharePreviewVisible.value) {
        ShareOptionsSheet(
            onDismiss = { sharePreviewVisible.value = false },
            onShareLink = onShare,
            onSaveImage = {
                // Only one save at a time, and only when the match has a box score.
                if (!saving.value && state.match?.myBox != null) {
                    // Set before launching so a second tap in the same frame fails the guard
                    // above; `saveMatchImage` clears it.
                    saving.value = true
                    scope.launch {
                        // Gets the `state` captured when the tap happened, together with the layer
                        // holding the poster's last recorded drawing.
                        saveMatchImage(shareLayer, context, state, saving, onSaved)
                    }
                }
            },
        )
    }
}

@Composable
private fun MatchPoster(
    teamName: String,
    avatarUrl: String?,
    match: MyLastMatch?,
) {
    // Zero padding lets the poster fill the card to its edges; the card's content receiver is
    // passed through so the poster lays out inside the card.
    SgCard(padding = 0.dp) {
        MatchPosterContent(match, teamName, avatarUrl.orEmpty())
    }
}
