/*
 * Keeps the text content for the event board screen as shared composable lambdas, each drawing one
 * localized string. RowScope entries fit button slots, and plain entries fit dialog title or
 * message slots. The confirm and cancel labels appear as two separate pairs, so each dialog can be
 * given its own buttons.
 */
package com.brasarex.app.feature.event.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand

internal object ComposableSingletonsEventBoardScreenKt {
  /**
   * This is the only label here that sets a color, using brand from the app theme; all the other
   * texts keep the default text color.
   */
  internal var lambda_1450137: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.event_board_select_all_eligible),
        color = brand
    )
  }

  internal var lambda_919947490: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_confirm))
  }

  internal var lambda_1603908196: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
  }

  internal var lambda_1424666136: @Composable () -> Unit = {
    Text(stringResource(R.string.event_board_cancel_title))
  }

  /**
   * Dialog title and message are kept as separate lambdas, so each can be passed to its own slot.
   */
  internal var lambda_1064797865: @Composable () -> Unit = {
    Text(stringResource(R.string.event_board_cancel_message))
  }

  internal var lambda_857674059: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_confirm))
  }

  internal var lambda_1013916237: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
  }

  internal var lambda_1753157423: @Composable () -> Unit = {
    Text(stringResource(R.string.event_board_confirm_title))
  }
}
