/*
 * Builds the form for creating an event and shows the result after creation. CreateEventRoute
 * collects CreateEventViewModel's uiState and passes each field change and the submit action to
 * the stateless CreateEventScreen. The screen draws one card holding the title and type, a start
 * row and a deadline row (each with date, hour and minute), venue, opponent, note, a late-allowed
 * switch, an error line and the submit button. When the state carries a created result, a dialog
 * appears; closing it copies the result's mpPath to the clipboard, calls consumeCreated and
 * navigates. Dates go to and from the Material 3 DatePicker as UTC-midnight epoch millis.
 */
package com.brasarex.app.feature.event.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral300
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.event.domain.model.CreateEventResult
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import androidx.compose.ui.res.stringResource

/**
 * Connects the view model to the screen: every field callback is a method reference on the view
 * model, and only the created-result dialog needs logic of its own here.
 */
@Composable
fun CreateEventRoute(
    onDone: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: CreateEventViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so the screen recomposes with each new uiState while the
    // route is at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Held for the clipboard copy done in the dialog callbacks, which run outside composition and
    // cannot read LocalContext themselves.
    val context = LocalContext.current
    // A non-null result is what makes CreateEventScreen show the success dialog.
    val result = state.created

    // The dismiss lambda reads state.created when it runs and saves eventId before calling
    // consumeCreated. Navigation therefore uses the id of the result the dialog showed. A null id,
    // or no result at all, falls back to onBack.
    CreateEventScreen(
        uiState = state,
        onTitleChange = viewModel::onTitleChange,
        onEventTypeChange = viewModel::onEventTypeChange,
        onStartDateChange = viewModel::onStartDateChange,
        onStartTimeChange = viewModel::onStartTimeChange,
        onDeadlineDateChange = viewModel::onDeadlineDateChange,
        onDeadlineTimeChange = viewModel::onDeadlineTimeChange,
        onVenueChange = viewModel::onVenueChange,
        onOpponentChange = viewModel::onOpponentChange,
        onNoteChange = viewModel::onNoteChange,
        onAllowLateChange = viewModel::onAllowLateChange,
        onSubmit = viewModel::create,
        onBack = onBack,
        created = result,
        onDismissCreated = {
            // 성공 후 mpPath 를 클립보드에 복사. (복사할 대상이 없으면 그냥 닫음.)
            val current = state.created
            current?.mpPath?.takeIf { it.isNotBlank() }?.let { copyText(context, it) }
            val eventId = current?.eventId
            viewModel.consumeCreated()
            if (eventId != null) onDone(eventId) else onBack()
        },
        onCopyPathOnly = {
            state.created?.mpPath?.takeIf { it.isNotBlank() }?.let { copyText(context, it) }
        },
    )
}

/**
 * Stateless: every value comes from uiState or created, and every edit goes back through a
 * callback, so the screen only changes when its caller passes new state. The dialog callbacks
 * default to no-ops, so callers without a result flow can leave them out.
 */
@Composable
fun CreateEventScreen(
    uiState: CreateEventUiState,
    onTitleChange: (String) -> Unit,
    onEventTypeChange: (String) -> Unit,
    onStartDateChange: (LocalDate) -> Unit,
    onStartTimeChange: (hour: Int, minute: Int) -> Unit,
    onDeadlineDateChange: (LocalDate) -> Unit,
    onDeadlineTimeChange: (hour: Int, minute: Int) -> Unit,
    onVenueChange: (String) -> Unit,
    onOpponentChange: (String) -> Unit,
    onNoteChange: (String) -> Unit,
    onAllowLateChange: (Boolean) -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    created: CreateEventResult? = null,
    onDismissCreated: () -> Unit = {},
    onCopyPathOnly: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The Scaffold's inner padding is applied before the horizontal padding and the vertical
    // scroll, so the scrolling column starts below the top bar and the whole form scrolls as one.
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(stringResource(R.string.event_create_title), onBack) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.event_create_tip),
                color = neutral500,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 4.dp),
            )

            // 타이틀+종류를 한 줄에, 시작/마감은 날짜/시/분을 한 줄에, 장소/상대/비고를 각각 한 줄에,
            // 지각 허용 스위치까지 한 카드 안.
            SgCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        SgTextField(
                            value = uiState.title,
                            onValueChange = onTitleChange,
                            label = stringResource(R.string.event_field_title),
                            modifier = Modifier.weight(1f),
                        )
                        // Weights 1 and 0.72 share the row after the 8dp gap. The title gets
                        // 1/1.72 of it, about 58%, and the type picker about 42%; for 300dp left
                        // that is roughly 174dp and 126dp.
                        EventTypePicker(
                            selected = uiState.eventType,
                            onSelect = onEventTypeChange,
                            modifier = Modifier.weight(0.72f),
                        )
                    }

                    // Start and deadline are edited independently. Nothing here checks that the
                    // deadline comes before or after the start.
                    EventDateTimeBlock(
                        label = stringResource(R.string.event_field_start),
                        date = uiState.startDate,
                        hour = uiState.startHour,
                        minute = uiState.startMinute,
                        onDateChange = onStartDateChange,
                        onTimeChange = onStartTimeChange,
                    )
                    EventDateTimeBlock(
                        label = stringResource(R.string.event_field_deadline),
                        date = uiState.deadlineDate,
                        hour = uiState.deadlineHour,
                        minute = uiState.deadlineMinute,
                        onDateChange = onDeadlineDateChange,
                        onTimeChange = onDeadlineTimeChange,
                    )
                    SgTextField(
                        value = uiState.venueName,
                        onValueChange = onVenueChange,
                        label = stringResource(R.string.event_field_venue),
                    )
                    SgTextField(
                        value = uiState.opponentName,
                        onValueChange = onOpponentChange,
                        label = stringResource(R.string.event_field_opponent),
                        placeholder = stringResource(R.string.event_field_opponent_hint),
                    )
                    SgTextField(
                        value = uiState.note,
                        onValueChange = onNoteChange,
                        label = stringResource(R.string.event_field_note),
                        placeholder = stringResource(R.string.event_field_note_hint),
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.event_field_allow_late),
                            color = neutral700,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.weight(1f),
                        )
                        Switch(
                            checked = uiState.allowLate,
                            onCheckedChange = onAllowLateChange,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = white,
                                checkedTrackColor = brand,
                                uncheckedThumbColor = white,
                                uncheckedTrackColor = neutral300,
                            ),
                        )
                    }

                    // The error text takes space only when there is a non-blank message, so an
                    // empty string adds no gap to the card.
                    if (!uiState.errorMessage.isNullOrBlank()) {
                        Text(
                            text = uiState.errorMessage,
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp,
                        )
                    }

                    Spacer(Modifier.height(2.dp))
                    // The button is disabled while submitting, so repeated taps during a request
                    // cannot call onSubmit again from here.
                    SgPrimaryButton(
                        text = stringResource(R.string.event_create_submit),
                        onClick = onSubmit,
                        loading = uiState.submitting,
                        enabled = !uiState.submitting,
                    )
                }
            }

            Spacer(Modifier.height(12.dp))
        }
    }

    // Drawn after the Scaffold, so the dialog overlays the form. It stays up until created becomes
    // null again.
    if (created != null) {
        // Both the outside-tap/back dismissal and the close button run onDismissCreated, so every
        // way of closing copies the path and navigates.
        SgAlertDialog(
            onDismissRequest = onDismissCreated,
            confirmButton = {
                TextButton(onClick = onDismissCreated) { Text(stringResource(R.string.event_create_close)) }
            },
            dismissButton = {
                if (!created.mpPath.isNullOrBlank()) {
                    // The copy button only copies and leaves the dialog open. It is offered under
                    // the same non-blank check as the path text below.
                    TextButton(onClick = onCopyPathOnly) { Text(stringResource(R.string.common_copy)) }
                }
            },
            title = { Text(stringResource(R.string.event_create_success_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.event_create_success_body))
                    // A null or blank path hides this line, so only the fixed body text remains.
                    if (!created.mpPath.isNullOrBlank()) {
                        // 안내문이 아닌 실제 경로만 회색으로.
                        Text(
                            text = created.mpPath,
                            color = neutral500,
                            fontSize = 12.sp,
                        )
                    }
                }
            },
        )
    }
}

// 네이티브 M3 DatePicker + 시/분 드롭다운 한 줄.
@Composable
private fun EventDateTimeBlock(
    label: String,
    date: LocalDate,
    hour: Int,
    minute: Int,
    onDateChange: (LocalDate) -> Unit,
    onTimeChange: (hour: Int, minute: Int) -> Unit,
) {
    // Lays out one labelled date-time row. The colon has no weight, so it is measured first, and
    // the rest is split 1.35 : 0.72 : 0.72 among the date, hour and minute boxes.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(text = label, color = neutral500, fontSize = 12.sp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            EventDateField(
                date = date,
                onDateChange = onDateChange,
                modifier = Modifier.weight(1.35f),
            )
            // Labels are zero-padded to two digits (7 becomes "07") and each option pairs its
            // display text with its Int value. Choosing an hour resends the current minute, so
            // both halves always arrive together.
            EventCompactDropdown(
                label = hour.toString().padStart(2, '0'),
                options = HOUR_OPTIONS.map { it.toString().padStart(2, '0') to it },
                selected = hour,
                onSelect = { newHour -> onTimeChange(newHour, minute) },
                modifier = Modifier.weight(0.72f),
            )
            Text(
                text = ":",
                color = neutral500,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Only quarter hours can be picked. A minute outside 0/15/30/45 still shows as its
            // label (10 shows "10"), but then no menu item is bolded.
            EventCompactDropdown(
                label = minute.toString().padStart(2, '0'),
                options = MIN_OPTIONS.map { it.toString().padStart(2, '0') to it },
                selected = minute,
                onSelect = { newMinute -> onTimeChange(hour, newMinute) },
                modifier = Modifier.weight(0.72f),
            )
        }
    }
}

// 날짜 표시 포맷: ISO("yyyy-MM-dd").
private val DATE_LABEL_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Shows the date as a select box, and a DatePickerDialog while the local showDialog flag is set.
 * The chosen date goes to onDateChange only when the dialog is confirmed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EventDateField(
    date: LocalDate,
    onDateChange: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
) {
    var showDialog by remember { mutableStateOf(false) }

    EventCompactSelectBox(
        label = date.format(DATE_LABEL_FMT),
        onClick = { showDialog = true },
        modifier = modifier,
    )

    if (showDialog) {
        // The picker state exists only while the dialog is in composition. Each opening therefore
        // starts from the current date, not from a selection that was left unconfirmed.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = date.toUtcEpochMillis())
        // Confirming with no selected date closes the dialog and leaves the date unchanged.
        // Dismissing or cancelling never calls onDateChange.
        DatePickerDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { onDateChange(it.toLocalDateUtc()) }
                    showDialog = false
                }) { Text(stringResource(R.string.common_confirm)) }
            },
            dismissButton = { TextButton(onClick = { showDialog = false }) { Text(stringResource(R.string.common_cancel)) } },
        ) {
            DatePicker(state = pickerState)
        }
    }
}

/**
 * A generic dropdown: each option pairs display text with a value of type T, and an item is bolded
 * when its value equals selected. The menu is sized to the measured width of its anchor box.
 */
@Composable
private fun <T> EventCompactDropdown(
    label: String,
    options: List<Pair<String, T>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    // Stays at 0.dp until the first layout reports the anchor's size, and then tracks it on every
    // resize.
    var menuWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // 메뉴와 항목 폭을 선택 박스의 측정된 폭에 맞춘다.
    Box(
        modifier = modifier.onSizeChanged { size ->
            menuWidth = with(density) { size.width.toDp() }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        EventCompactSelectBox(
            label = label,
            onClick = { expanded = true },
            modifier = Modifier.fillMaxWidth(),
        )
        // Before the first measurement the width stays unconstrained, so the menu falls back to
        // its content width for that frame.
        val widthModifier = if (menuWidth > 0.dp) Modifier.width(menuWidth) else Modifier
        // The height cap keeps the 24-entry hour list from filling the screen; the menu scrolls
        // past 280dp.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = widthModifier.heightIn(max = 280.dp),
        ) {
            // Picking an item reports its value and closes the menu. The displayed label changes
            // only when the caller passes a new label back in.
            options.forEach { (text, value) ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = text,
                            fontWeight = if (selected == value) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    },
                    onClick = {
                        onSelect(value)
                        expanded = false
                    },
                    modifier = widthModifier,
                )
            }
        }
    }
}

/**
 * A fixed 32dp tappable box with a centred one-line label and a small arrow, shared by the date
 * field and the dropdowns.
 */
@Composable
private fun EventCompactSelectBox(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    // clip comes before background and clickable, so both the fill and the touch ripple follow the
    // rounded 8dp shape.
    Row(
        modifier = modifier
            .height(32.dp)
            .clip(shape)
            .background(neutral100)
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes all width left by the 12dp icon and ends in an ellipsis instead of
        // wrapping, so narrow weighted boxes keep their 32dp height.
        Text(
            text = label,
            color = neutral700,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f),
        )
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = neutral400,
        )
    }
}

/**
 * Every hour of a 24-hour clock, 0 through 23.
 */
private val HOUR_OPTIONS = (0..23).toList()
/**
 * Minute choices are limited to quarter hours.
 */
private val MIN_OPTIONS = listOf(0, 15, 30, 45)

// 종류 선택: 훈련/공식 두 칩을 한 줄에.
@Composable
private fun EventTypePicker(
    selected: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Selection is tracked by the raw strings "TRAINING" and "OFFICIAL". Any other value of
    // selected leaves both chips unselected, and tapping a chip always sends one of these two
    // strings.
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.event_field_type),
            color = neutral500,
            fontSize = 12.sp,
        )
        // The 8dp spacer plus the 48dp chips lines the chips up roughly with the text field beside
        // it, because the row aligns its children to the top.
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The chips share the picker width equally through weight 1f each.
            EventTypeChip(
                label = stringResource(R.string.event_type_training),
                selected = selected == "TRAINING",
                onClick = { onSelect("TRAINING") },
                modifier = Modifier.weight(1f),
            )
            EventTypeChip(
                label = stringResource(R.string.event_type_official),
                selected = selected == "OFFICIAL",
                onClick = { onSelect("OFFICIAL") },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * A 48dp box whose fill, border and text colour switch together on selected, so the selected chip
 * shows a brand-coloured border and label.
 */
@Composable
private fun EventTypeChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    // As in the select box, clip comes before background, border and clickable so all of them stay
    // inside the rounded shape.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(shape)
            .background(if (selected) neutral100 else bgCard)
            .border(1.dp, if (selected) brand else neutral300, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (selected) brand else neutral700,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}

/**
 * Replaces the device's primary clip with the plain text. "mpPath" is only the clip's label; the
 * pasted content is the text itself.
 */
private fun copyText(context: Context, text: String) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("mpPath", text))
}

// LocalDate + 시/분(기기 기본 시간대) → OffsetDateTime.
fun toOffsetDateTime(date: LocalDate, hour: Int, minute: Int): OffsetDateTime =
    LocalDateTime.of(date, LocalTime.of(hour, minute)).atZone(ZoneId.systemDefault()).toOffsetDateTime()

// DatePicker 는 UTC 자정 기준 millis 를 주고받는다.
private fun LocalDate.toUtcEpochMillis(): Long = atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
/**
 * The inverse of toUtcEpochMillis. Both directions use UTC, so the day never shifts. Reading
 * UTC-midnight millis in a UTC−5 zone would give 19:00 of the previous day and a date one day
 * early.
 */
private fun Long.toLocalDateUtc(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate()

// ── Preview ──────────────────────────────────────────────────────────
@androidx.compose.ui.tooling.preview.Preview(showBackground = true, widthDp = 360)
@Composable
private fun CreateEventPreview() {
    // Renders only an empty theme, so this preview draws no form content.
    SgTheme { /* 정적 미리보기 */ }
}
