/*
 * Composable lambdas for the lineup templates screen: a preview that renders LineupTemplatesScreen
 * with three sample templates and callbacks that do nothing, an overflow icon, and the title,
 * message and button content of a delete confirmation. Every lambda reads its text through
 * stringResource, so it must run inside a composition and follows the current locale.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate

// Preview content: the screen with sample templates and no-op callbacks.
internal val preview: @Composable () -> Unit = {
    val toggle: () -> Unit = { }
    val addPick: () -> Unit = { }
    val requestEdit: (Long) -> Unit = { }
    val dismissEditor: () -> Unit = { }
    val dismissDelete: () -> Unit = { }
    val delete: (TeamLineupTemplate) -> Unit = { }
    val confirmDelete: () -> Unit = { }
    val templates = listOf(
        TeamLineupTemplate(
            1L,
            "常规九人",
            "BASEBALL",
            false,
            0L
        ),
        TeamLineupTemplate(
            2L,
            "周末 DH",
            "BASEBALL",
            true,
            0L
        ),
        TeamLineupTemplate(
            3L,
            "老友慢垒",
            "SLOWPITCH",
            false,
            0L
        )
    )
    val state = LineupTemplatesUiState(false, true, templates, 5)
    LineupTemplatesScreen(
        state,
        toggle,
        addPick,
        requestEdit,
        dismissEditor,
        dismissDelete,
        delete,
        confirmDelete
    )
}

/**
 * The tint is the fixed neutral500 color, not a theme color. The content description comes from a
 * string resource so that accessibility services can announce the icon.
 */
internal val moreIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.MoreVert,
        contentDescription = stringResource(R.string.team_lineup_template_more),
        tint = neutral500
    )
}

/**
 * This holds only the body text and takes no template argument, so the message is the same for
 * every template.
 */
internal val deleteMessage: @Composable () -> Unit = {
    Text(stringResource(R.string.lineup_template_delete_message))
}

/**
 * The title reads the same string resource as the confirm button, so changing that resource
 * changes both.
 */
internal val deleteTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.lineup_template_delete))
}

/**
 * The RowScope receiver lets this lambda fill a slot whose content is laid out in a row.
 */
internal val cancelButton: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

/**
 * The error color is read from the current MaterialTheme at composition, so it follows theme
 * changes such as dark mode.
 */
internal val deleteTemplateButton: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.lineup_template_delete),
        color = MaterialTheme.colorScheme.error
    )
}
