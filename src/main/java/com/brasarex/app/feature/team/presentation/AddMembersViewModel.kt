/*
 * Keeps an editable list of roster draft rows as observable state and sends them to the repository
 * as one batch. All edits go through editRow, which also clears the screen-level error. submit
 * checks the rows locally first. It then keeps only the non-empty rows, each paired with its
 * original index, so applyServerRow can map a server failure back onto the right rows. If
 * applyServerRow returns null, the message is shown as a screen-level error instead.
 */
package com.brasarex.app.feature.team.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.RosterDraftRow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 批量创建球员。空行 = 跳过。
 */
@HiltViewModel
class AddMembersViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences,
) : ViewModel() {
    /**
     * Every change uses update, which applies each transform atomically to the latest state.
     */
    private val _uiState = MutableStateFlow(AddMembersUiState())
    val uiState: StateFlow<AddMembersUiState> = _uiState.asStateFlow()

    /**
     * Typing clears only this row's error. An index outside the list changes no row.
     */
    fun onNameChange(index: Int, value: String) = editRow(index) {
        it.copy(name = value, error = null)
    }

    fun onJerseyChange(index: Int, value: String) = editRow(index) {
        it.copy(jersey = value, error = null)
    }

    /**
     * The list is capped at 40 rows. At the cap, the state is returned unchanged.
     */
    fun addRow() = _uiState.update { s ->
        if (s.rows.size >= MAX_DRAFT_ROWS) s else s.copy(rows = s.rows + RosterDraftRow(), errorMessage = null)
    }

    fun submit(onSaved: () -> Unit) {
        val validated = validateLocal(_uiState.value.rows)
        // Any local row error stops submission and shows the checked rows with their errors.
        if (validated.any { !it.error.isNullOrBlank() }) {
            _uiState.update { it.copy(rows = validated, errorMessage = null) }
            return
        }
        // A row counts if either field has text. For example, with rows 0 and 2 filled out of 3,
        // the pairs are (0, row0) and (2, row2).
        val payload = validated.withIndex().filter { (_, it) ->
            !it.name.isBlank() || !it.jersey.isBlank()
        }.map { it.index to it.value }
        // When every row is blank, the first row gets the "name" marker instead of an empty batch
        // being sent.
        if (payload.isEmpty()) {
            _uiState.update { s ->
                s.copy(
                    rows = s.rows.mapIndexed { i, r -> r.copy(error = if (i == 0) "name" else null) },
                )
            }
            return
        }
        viewModelScope.launch {
            // The checked rows are written back here, so the state matches what is being sent.
            _uiState.update { it.copy(saving = true, errorMessage = null, rows = validated) }
            val teamId = userPreferences.getCurrentTeamId()
            if (teamId == null) {
                _uiState.update { it.copy(saving = false, errorMessage = null) }
                return@launch
            }
            try {
                teamRepository.batchCreateMembers(teamId, payload.map { it.second })
                _uiState.update { it.copy(saving = false) }
                onSaved()
            } catch (throwable: Throwable) {
                val msg = throwable.toUserMessage()
                // A null result means no row took the message, so it becomes the screen-level
                // error.
                val next = applyServerRow(validated, payload.map { it.first }, msg)
                _uiState.update { s ->
                    s.copy(
                        saving = false,
                        rows = next ?: validated,
                        errorMessage = if (next == null) msg else null,
                    )
                }
            }
        }
    }

    private fun editRow(index: Int, transform: (RosterDraftRow) -> RosterDraftRow) {
        _uiState.update { s ->
            s.copy(
                rows = s.rows.mapIndexed { i, r -> if (i == index) transform(r) else r },
                errorMessage = null,
            )
        }
    }
}
