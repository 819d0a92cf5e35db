/*
 * Holds fixed composable lambdas that render DeleteAccountScreen with sample states for the NONE,
 * BLOCKED and PENDING statuses, plus one text block for the completed message. Each lambda is
 * created once as a property of the object, and each passes six no-op handlers, so the screens
 * show layout without reacting to input.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.feature.auth.domain.model.BlockingTeam

internal object ComposableSingletonsDeleteAccountScreen {
    val lambda_866164351: @Composable () -> Unit = @Composable {
        DeleteAccountScreen(DeleteAccountUiState(false, status = "NONE", coolingOffDays = 7), {}, {}, {}, {}, {}, {})
    }

    val lambda_1884762458: @Composable () -> Unit = @Composable {
        // The BLOCKED sample lists one blocking team (id 1) and a different team (id 2) as the
        // transfer target.
        DeleteAccountScreen(DeleteAccountUiState(false, status = "BLOCKED", blockedByTeams = listOf(BlockingTeam(1L, "企鹅队")), transferTargets = listOf(BlockingTeam(2L, "红鹰队"))), {}, {}, {}, {}, {}, {})
    }

    val lambda_554005477: @Composable () -> Unit = @Composable {
        // The PENDING sample sets isExpanded to true and gives effectiveAt as an ISO-8601
        // timestamp with an offset.
        DeleteAccountScreen(DeleteAccountUiState(false, status = "PENDING", coolingOffDays = 7, effectiveAt = "2026-10-21T12:00:00+08:00", isExpanded = true), {}, {}, {}, {}, {}, {})
    }

    /**
     * The ColumnScope receiver means this lambda can run only inside a column-scoped content slot.
     */
    val lambda_2019812822: @Composable ColumnScope.() -> Unit = @Composable {
        Text(stringResource(R.string.delete_account_completed), fontSize = 14.sp, lineHeight = 22.sp)
    }
}
