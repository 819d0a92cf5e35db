/*
 * Catches failures from the team affairs coroutines and writes them into the view model's two
 * states, so the screen shows a message and no busy flag stays set.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.core.common.toUserMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update

internal class TeamAffairsExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: TeamAffairsViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._uiState.update {
            it.copy(
                loading = false,
                errorMessage = exception.toUserMessage(),
                dissolving = false,
                resettingJoinCode = false,
            )
        }
        // The editor stays open with its draft, so the user can confirm again.
        model._scorersEditor.update { it.copy(saving = false) }
    }
}
