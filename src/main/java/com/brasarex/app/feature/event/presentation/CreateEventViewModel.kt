/*
 * Collects the fields of a new-event form in one state flow, where each edit handler updates a
 * field and clears any error message. create() checks the trimmed title, the venue and the
 * deadline order locally, then launches a coroutine that resolves the current team and its
 * permission. It sends the event through the repository and stores the result in created.
 * The screen must call consumeCreated() after handling that result, or the result stays set.
 */
package com.brasarex.app.feature.event.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.event.domain.EventRepository
import com.brasarex.app.feature.event.domain.model.CreateEventParams
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreateEventViewModel @Inject constructor(
    private val eventRepository: EventRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CreateEventUiState())
    val uiState: StateFlow<CreateEventUiState> = _uiState.asStateFlow()

    /**
     * Any exception thrown in the create coroutine, whether from the team lookup or the
     * repository, ends up here: it clears submitting so the form becomes usable again, and it
     * shows a user message.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(submitting = false, errorMessage = throwable.toUserMessage()) }
    }

    /**
     * Input is cut rather than rejected, so a 45-character title keeps its first 40 characters;
     * the venue and note keep 80, and the opponent keeps 40.
     */
    fun onTitleChange(value: String) = _uiState.update { it.copy(title = value.take(40), errorMessage = null) }

    fun onEventTypeChange(value: String) = _uiState.update { it.copy(eventType = value, errorMessage = null) }

    fun onStartDateChange(value: LocalDate) =
        _uiState.update { it.copy(startDate = value, errorMessage = null) }

    fun onStartTimeChange(hour: Int, minute: Int) =
        _uiState.update { it.copy(startHour = hour, startMinute = minute, errorMessage = null) }

    fun onDeadlineDateChange(value: LocalDate) =
        _uiState.update { it.copy(deadlineDate = value, errorMessage = null) }

    fun onDeadlineTimeChange(hour: Int, minute: Int) =
        _uiState.update { it.copy(deadlineHour = hour, deadlineMinute = minute, errorMessage = null) }

    fun onVenueChange(value: String) = _uiState.update { it.copy(venueName = value.take(80), errorMessage = null) }

    fun onOpponentChange(value: String) =
        _uiState.update { it.copy(opponentName = value.take(40), errorMessage = null) }

    fun onNoteChange(value: String) = _uiState.update { it.copy(note = value.take(80), errorMessage = null) }

    fun onAllowLateChange(value: Boolean) =
        _uiState.update { it.copy(allowLate = value, errorMessage = null) }

    fun create() {
        val state = _uiState.value
        val title = state.title.trim()
        val venue = state.venueName.trim()
        // Only the trimmed values are checked, so a title of only spaces counts as empty; the
        // title is checked before the venue, so one error shows at a time.
        when {
            title.isEmpty() -> {
                _uiState.update { it.copy(errorMessage = "请填写标题") }
                return
            }

            venue.isEmpty() -> {
                _uiState.update { it.copy(errorMessage = "请填写球场") }
                return
            }
        }
        val startAt = toOffsetDateTime(state.startDate, state.startHour, state.startMinute)
        val deadlineAt = toOffsetDateTime(state.deadlineDate, state.deadlineHour, state.deadlineMinute)
        // A deadline equal to the start time fails too: 18:00 against 18:00 is not before, so the
        // event is rejected.
        if (!deadlineAt.isBefore(startAt)) {
            _uiState.update { it.copy(errorMessage = "报名截止须早于开赛时间") }
            return
        }
        // The checks above read a snapshot taken before launch, and the request uses that same
        // snapshot even if fields change while it runs.
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }
            val teamSession = ensureCurrentTeam()
            val teamId = teamSession.teamId
            // A team with no id, or a session without EVENT_MANAGE, stops here before any network
            // call.
            if (teamId == null || !teamSession.allows("EVENT_MANAGE")) {
                _uiState.update { it.copy(submitting = false, errorMessage = "仅队长可发起报名") }
                return@launch
            }
            val created = eventRepository.createEvent(
                CreateEventParams(
                    teamId = teamId,
                    title = title,
                    eventType = state.eventType,
                    startAtIso = startAt.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    deadlineIso = deadlineAt.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    venueName = venue,
                    opponentName = state.opponentName.trim().ifEmpty { null },
                    note = state.note.trim().ifEmpty { null },
                    allowLate = state.allowLate,
                ),
            )
            _uiState.update { it.copy(submitting = false, created = created) }
        }
    }

    fun consumeCreated() = _uiState.update { it.copy(created = null) }
}
