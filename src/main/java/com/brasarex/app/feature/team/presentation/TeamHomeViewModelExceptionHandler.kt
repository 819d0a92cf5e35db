/*
 * Turns any uncaught coroutine failure in the team home view model into UI state: it clears every
 * in-progress flag and shows the error as a user-facing message.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.core.common.toUserMessage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Being both a context element keyed by CoroutineExceptionHandler and the handler itself, one
 * instance can be added straight to a coroutine context.
 */
private class TeamHomeViewModelExceptionHandler(
    private val model: TeamHomeViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * update is an atomic read-modify-write, so a concurrent state change is not lost.
     */
    override fun handleException(
        context: CoroutineContext,
        throwable: Throwable,
    ) = model._uiState.update { current ->
        current.copy(
            isLoading = false,
            isRefreshing = false,
            isUploadingLogo = false,
            isSavingName = false,
            errorText = throwable.toUserMessage(),
        )
    }
}
