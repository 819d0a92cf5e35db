/*
 * Holds reusable composable lambdas for the event creation screen. Five of them each render one
 * localized Text: four take a RowScope receiver and one does not, so callers can pass them as
 * button or title content without building new lambdas. The last lambda renders CreateEventScreen
 * with a fixed state.
 */
package com.brasarex.app.feature.event.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R

internal object ComposableSingletonsCreateEventScreenKt {
  /**
   * The RowScope receiver lets these lambdas fill Row-scoped content slots, such as a button body,
   * and the string is resolved from resources each time the lambda composes.
   */
  internal var lambda_153973173: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.event_create_copy_done))
  }

  internal var lambda_35657416: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.event_create_copy_path))
  }

  internal var lambda_1909315183: @Composable () -> Unit = {
    Text(stringResource(R.string.event_create_success_title))
  }

  internal var lambda_769273874: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_confirm))
  }

  internal var lambda_1153976556: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
  }

  // Preview of the create screen with a sample location and no-op callbacks.
  internal var lambda_1943901244: @Composable () -> Unit = {
    val previewState: CreateEventUiState = CreateEventUiState(locationText = "奥体棒球场")
    CreateEventScreen(
        previewState,
        { },
        { },
        { },
        { _, _ -> },
        { },
        { _, _ -> },
        { },
        { },
        { },
        { },
        { },
        { }
    )
  }
}
