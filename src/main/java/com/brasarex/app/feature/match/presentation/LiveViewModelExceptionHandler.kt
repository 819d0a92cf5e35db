/*
 * Coroutine exception handler tied to a LiveViewModel that routes every uncaught coroutine failure
 * into the view model's action-failure handling.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class LiveViewModelExceptionHandler(
  key: CoroutineExceptionHandler.Key,
  private val viewModel: LiveViewModel,
) : AbstractCoroutineContextElement(key),
   CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // handleException is not a suspend function, so the failure is passed to a fresh coroutine
    // launched in viewModelScope.
    viewModel.viewModelScope.launch {
      viewModel.handleActionFailure(exception)
    }
  }
}
