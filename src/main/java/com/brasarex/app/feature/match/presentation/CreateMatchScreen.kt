/*
 * The create-match form over CreateMatchViewModel: the two sides in batting order with the swap
 * between them, the away side as a virtual team or a linked one found by search, venue, rule,
 * date, start time and duration, temp players, logos and scorers. Once the view model reports the
 * created match, the route hands its id on (to the lineup) and consumes it.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.MonthCalendar
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.TeamSummary
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun CreateMatchRoute(
    onCreated: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: CreateMatchViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(state.createdMatchId) {
        val matchId = state.createdMatchId ?: return@LaunchedEffect
        onCreated(matchId)
        viewModel.consumeCreated()
    }
    var pickingSide by remember { mutableStateOf(LogoSide.HOME) }
    val pickLogo = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onLogoPicked(pickingSide, uri)
    }
    CreateMatchScreen(
        state = state,
        onBack = onBack,
        onHomeNameChange = viewModel::onHomeNameChange,
        onAwayNameChange = viewModel::onAwayNameChange,
        onSwap = viewModel::swapHomeAway,
        onAwayModeChange = viewModel::onAwayModeChange,
        onAwaySearchQueryChange = viewModel::onAwaySearchQueryChange,
        onAwayTeamSelected = viewModel::onAwayTeamSelected,
        onPickLogo = { side ->
            pickingSide = side
            pickLogo.launch("image/*")
        },
        onVenueChange = viewModel::onVenueChange,
        onRuleChange = viewModel::onRuleChange,
        onOpenCalendar = viewModel::openMatchDateCalendar,
        onCloseCalendar = viewModel::closeMatchDateCalendar,
        onPrevMonth = viewModel::onMatchCalendarPrevMonth,
        onNextMonth = viewModel::onMatchCalendarNextMonth,
        onDateSelected = viewModel::onMatchDateSelected,
        onStartTimeChange = viewModel::onStartTimeChange,
        onHoursChange = viewModel::onHoursChange,
        onMinutesChange = viewModel::onMinutesChange,
        onAllowTempPlayersChange = viewModel::onAllowTempPlayersChange,
        onOpenScorers = viewModel::openScorerSheet,
        onDismissScorers = viewModel::dismissScorerSheet,
        onScorerDraftChange = viewModel::updateScorerDraft,
        onConfirmScorers = viewModel::confirmScorerDraft,
        onSubmit = viewModel::create,
    )
}

@Composable
fun CreateMatchScreen(
    state: CreateMatchUiState,
    onBack: () -> Unit,
    onHomeNameChange: (String) -> Unit,
    onAwayNameChange: (String) -> Unit,
    onSwap: () -> Unit,
    onAwayModeChange: (CreateAwayMode) -> Unit,
    onAwaySearchQueryChange: (String) -> Unit,
    onAwayTeamSelected: (TeamSummary) -> Unit,
    onPickLogo: (LogoSide) -> Unit,
    onVenueChange: (String) -> Unit,
    onRuleChange: (MatchRuleCode) -> Unit,
    onOpenCalendar: () -> Unit,
    onCloseCalendar: () -> Unit,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onStartTimeChange: (Int, Int) -> Unit,
    onHoursChange: (Int) -> Unit,
    onMinutesChange: (Int) -> Unit,
    onAllowTempPlayersChange: (Boolean) -> Unit,
    onOpenScorers: () -> Unit,
    onDismissScorers: () -> Unit,
    onScorerDraftChange: (Set<Long>) -> Unit,
    onConfirmScorers: () -> Unit,
    onSubmit: () -> Unit,
) {
    val title = stringResource(if (state.isTraining) R.string.match_create_training else R.string.match_create_official)
    Scaffold(topBar = { SgTopBar(title = title, onBack = onBack) }, containerColor = bgPage) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SgCard(Modifier.fillMaxWidth()) {
                // The host team is the home side while it bats last; the swap moves it to bat first.
                val hostRow: @Composable () -> Unit = {
                    TeamNameRow(
                        label = stringResource(if (state.hostBatsLast) R.string.match_bats_last else R.string.match_bats_first),
                        value = state.homeName,
                        fieldLabel = stringResource(R.string.match_field_host),
                        logo = state.homeLogoBitmap,
                        missing = state.nameHint == CreateMatchNameHint.Host,
                        editable = true,
                        onValueChange = onHomeNameChange,
                        onPickLogo = { onPickLogo(LogoSide.HOME) },
                    )
                }
                val opponentRow: @Composable () -> Unit = {
                    TeamNameRow(
                        label = stringResource(if (state.hostBatsLast) R.string.match_bats_first else R.string.match_bats_last),
                        value = state.awayName,
                        fieldLabel = stringResource(R.string.match_field_opponent),
                        logo = state.awayLogoBitmap,
                        missing = state.nameHint == CreateMatchNameHint.Opponent,
                        editable = state.awayMode == CreateAwayMode.Virtual,
                        onValueChange = onAwayNameChange,
                        onPickLogo = { onPickLogo(LogoSide.AWAY) },
                    )
                }
                if (state.hostBatsLast) opponentRow() else hostRow()
                TextButton(onClick = onSwap, enabled = !state.submitting, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Text("⇅ " + stringResource(R.string.match_swap_sides))
                }
                if (state.hostBatsLast) hostRow() else opponentRow()
            }

            SgCard(Modifier.fillMaxWidth()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = state.awayMode == CreateAwayMode.Virtual,
                        onClick = { onAwayModeChange(CreateAwayMode.Virtual) },
                        label = { Text(stringResource(R.string.match_away_virtual)) },
                    )
                    FilterChip(
                        selected = state.awayMode == CreateAwayMode.Linked,
                        onClick = { onAwayModeChange(CreateAwayMode.Linked) },
                        label = { Text(stringResource(R.string.match_away_linked)) },
                    )
                }
                if (state.awayMode == CreateAwayMode.Linked && state.awayTeamId == null) {
                    SgTextField(
                        value = state.awaySearchQuery,
                        onValueChange = onAwaySearchQueryChange,
                        label = stringResource(R.string.match_away_search_hint),
                    )
                    state.awaySearchResults.forEach { team ->
                        Text(
                            text = team.name,
                            color = neutral900,
                            fontSize = 15.sp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onAwayTeamSelected(team) }
                                .padding(vertical = 10.dp),
                        )
                    }
                }
            }

            SgCard(Modifier.fillMaxWidth()) {
                SgTextField(
                    value = state.venueName,
                    onValueChange = onVenueChange,
                    label = stringResource(R.string.match_field_venue),
                )
                FieldLabel(stringResource(R.string.match_field_rule))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    MatchRuleCode.entries.forEach { rule ->
                        FilterChip(
                            selected = state.rule == rule,
                            onClick = { onRuleChange(rule) },
                            label = { Text(rule.label) },
                        )
                    }
                }
                FieldLabel(stringResource(R.string.match_field_date))
                SelectBox(state.matchDate.format(DateTimeFormatter.ISO_LOCAL_DATE), onOpenCalendar)
                if (state.calendarOpen) {
                    MatchDateCalendar(state, onPrevMonth, onNextMonth, onDateSelected, onCloseCalendar)
                }
                FieldLabel(stringResource(R.string.match_field_start_time))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    OptionDropdown("%02d".format(state.startHour), (0..23).toList(), { "%02d".format(it) }) {
                        onStartTimeChange(it, state.startMinute)
                    }
                    Text(":", color = neutral500)
                    OptionDropdown("%02d".format(state.startMinute), MIN_OPTIONS, { "%02d".format(it) }) {
                        onStartTimeChange(state.startHour, it)
                    }
                }
                FieldLabel(stringResource(R.string.match_field_duration))
                val hoursLabel: @Composable (Int) -> String = { stringResource(R.string.match_duration_hours, it) }
                val minutesLabel: @Composable (Int) -> String = { stringResource(R.string.match_duration_minutes, it) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OptionDropdown(hoursLabel(state.timeHours), (0..8).toList(), hoursLabel, onHoursChange)
                    OptionDropdown(minutesLabel(state.timeMinutes), MIN_OPTIONS, minutesLabel, onMinutesChange)
                }
                // Training matches always allow temp players (the view model sends true for them).
                if (!state.isTraining) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.match_allow_temp_players), color = neutral900, fontSize = 14.sp, modifier = Modifier.weight(1f))
                        Switch(checked = state.allowTempPlayers, onCheckedChange = onAllowTempPlayersChange)
                    }
                }
            }

            if (state.canEditTeamScorers) {
                ScorerPickerRow(members = state.teamMembers, selectedIds = state.selectedScorerIds, onClick = onOpenScorers)
            }

            state.errorMessage?.let { Text(it, color = accentRed, fontSize = 13.sp) }
            SgPrimaryButton(
                text = stringResource(R.string.match_create_submit),
                onClick = onSubmit,
                loading = state.submitting,
                enabled = !state.submitting,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    if (state.showScorerSheet) {
        ScorerPickerSheet(
            members = state.teamMembers,
            captainMembershipId = state.captainMembershipId,
            draftSelection = state.selectedScorerIds,
            saving = state.submitting,
            minSelection = MIN_SCORER_SELECTION,
            onDismiss = onDismissScorers,
            onDraftChange = onScorerDraftChange,
            onConfirm = onConfirmScorers,
        )
    }
}

@Composable
private fun TeamNameRow(
    label: String,
    value: String,
    fieldLabel: String,
    logo: Bitmap?,
    missing: Boolean,
    editable: Boolean,
    onValueChange: (String) -> Unit,
    onPickLogo: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, color = brand, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        // A linked opponent brings its own logo, so only an editable side picks one.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(neutral100)
                .clickable(enabled = editable, onClick = onPickLogo),
            contentAlignment = Alignment.Center,
        ) {
            if (logo != null) {
                Image(logo.asImageBitmap(), contentDescription = fieldLabel, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            } else {
                Text(stringResource(R.string.match_pick_logo), color = neutral500, fontSize = 11.sp)
            }
        }
        Column(Modifier.weight(1f)) {
            if (editable) {
                SgTextField(value = value, onValueChange = onValueChange, label = fieldLabel)
            } else {
                Text(value.ifBlank { fieldLabel }, color = neutral900, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
            if (missing) Text(stringResource(R.string.match_name_required), color = accentRed, fontSize = 12.sp)
        }
    }
}

@Composable
private fun FieldLabel(text: String) {
    Text(text, color = neutral500, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp, bottom = 4.dp))
}

@Composable
private fun SelectBox(label: String, onClick: () -> Unit) {
    Text(
        text = "$label ▾",
        color = neutral700,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(neutral100)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}

@Composable
private fun OptionDropdown(label: String, options: List<Int>, optionLabel: @Composable (Int) -> String, onSelect: (Int) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        SelectBox(label) { expanded = true }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionLabel(option)) },
                    onClick = {
                        onSelect(option)
                        expanded = false
                    },
                )
            }
        }
    }
}

/** One month, Monday first; days after today cannot be picked. */
@Composable
private fun MatchDateCalendar(
    state: CreateMatchUiState,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onSelect: (LocalDate) -> Unit,
    onClose: () -> Unit,
) {
    val today = LocalDate.now()
    Column(Modifier.fillMaxWidth().padding(top = 4.dp)) {
        MonthCalendar(state.calendarMonth, onPrevMonth, onNextMonth, extraAction = { TextButton(onClick = onClose) { Text("×") } }) { day ->
            val future = day.isAfter(today)
            Text(
                text = day.dayOfMonth.toString(),
                modifier = Modifier.clickable(enabled = !future) { onSelect(day) }.padding(6.dp),
                color = when {
                    day == state.matchDate -> brand
                    future -> neutral500
                    else -> neutral900
                },
                fontWeight = if (day == state.matchDate) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}
