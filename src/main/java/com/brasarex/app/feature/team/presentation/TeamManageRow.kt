/*
 * Describes the team-management rows as a closed set, so a `when` over Nav and Leave is
 * exhaustive.
 */
package com.brasarex.app.feature.team.presentation

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.brasarex.app.core.ui.theme.neutral500

/**
 * One row of the team-management block. Either a navigation row — a title, an optional
 * [meta] text with its own color and weight, and a click action — or the destructive leave row.
 */
@Immutable
sealed interface TeamManageRow {
    /**
     * metaColor and metaWeight default to neutral500 and normal weight, so callers pass them only
     * to stand out. Because onClick is a lambda, data-class equality compares it as a lambda
     * object, so a newly built lambda makes otherwise equal rows unequal.
     */
    data class Nav(
        @param:StringRes val titleRes: Int,
        val meta: String?,
        val onClick: () -> Unit,
        val metaColor: Color = neutral500,
        val metaWeight: FontWeight = FontWeight.Normal,
    ) : TeamManageRow

    /** The destructive leave-team row. */
    data object Leave : TeamManageRow
}
