/*
 * Holds shared composable lambdas that each show one localized string via stringResource, plus a
 * sample TeamAffairsScreen with fixed state and no-op callbacks. Keeping them as object fields
 * means each lambda is created once and reused across recompositions.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R

object `ComposableSingletons$TeamAffairsScreenKt` {
    /**
     * The RowScope receiver lets this fill Row-based content slots such as a Material3 button's
     * content.
     */
    internal val `lambda$-311405024`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_confirm))
    }

    /**
     * Same label as the lambda at 27, but a separate instance.
     */
    internal val `lambda$591515554`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_cancel))
    }

    /**
     * No receiver, so it fits slots that take plain composable content.
     */
    internal val `lambda$-981758170`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.team_join_code_reset_confirm_title))
    }

    internal val `lambda$1617185767`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.team_join_code_reset_confirm_message))
    }

    internal val `lambda$1760720507`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_cancel))
    }

    /**
     * Only a title is provided for this confirmation; no matching message lambda exists here.
     */
    internal val `lambda$990519159`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.team_dissolve_confirm_title))
    }

    // Screen with sample state and no-op callbacks.
    internal val `lambda$-1044742051`: @Composable () -> Unit = {
        TeamAffairsScreen(uiState = TeamAffairsUiState(isLoadingProfile = false, teamName = "企鹅队", joinCode = "PENG2026", memberCount = 2, score = 1L), onBack = {}, onRefresh = {}, onOpenSetup = {}, onOpenWeights = {}, onOpenScores = {}, onResetJoinCode = {}, onDissolveTeam = {}, onEditAnnouncement = {}, onOpenAbout = {})
    }
}
