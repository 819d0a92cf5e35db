/*
 * Turns any coroutine failure that reaches this handler into an error in the create-match view
 * model's UI state, writing straight into its _uiState flow.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.core.common.toUserMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update

/**
 * Reports uncaught coroutine failures as a user-facing error in the UI state,
 * clearing the submitting flag and the name hint.
 */
class CreateMatchExceptionHandler(
  key: CoroutineExceptionHandler.Key,
  private val model: CreateMatchViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // update applies the copy atomically, so fields set by other writers are kept and only the
    // three below change.
    model._uiState.update {
      it.copy(
        submitting = false,
        errorMessage = exception.toUserMessage(),
        nameHint = CreateMatchNameHint.None,
      )
    }
  }
}
