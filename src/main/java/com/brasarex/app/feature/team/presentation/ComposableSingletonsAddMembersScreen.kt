/*
 * Holds reusable composable lambdas for the add-members screen: a preview that renders
 * AddMembersScreen with two sample roster rows, one carrying an error message, and an icon for
 * adding a row. They share no state, and resources and theme colours are read only when each
 * lambda is composed.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.sgColorsCurrent
import com.brasarex.app.feature.team.domain.model.RosterDraftRow

// Sample roster with one row flagged as a duplicate jersey number and no-op callbacks.
internal val addMembersScreenPreview: @Composable () -> Unit = {
    AddMembersScreen(
        uiState = AddMembersUiState(
            rows = listOf(
                RosterDraftRow("陈小铭", "63", "背号已被使用"),
                RosterDraftRow("小红", "12"),
            ),
        ),
        onCellChange = { _, _ -> },
        { _, _ -> },
        {},
        {},
        {},
    )
}

/**
 * Shows the filled plus icon, labelled from the roster add-row string for accessibility and tinted
 * with the current theme's dark brand colour, so it follows theme changes.
 */
internal val addRowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Add,
        contentDescription = stringResource(R.string.roster_add_row),
        tint = sgColorsCurrent.brandDark,
    )
}
