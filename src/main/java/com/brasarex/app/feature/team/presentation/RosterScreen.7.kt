/*
 * Draws a filter-tab strip for the roster: a full-width row of labeled tabs, each with an
 * underline slot, above a thin divider. The caller owns the selection by passing selectedKey and
 * updating it from onSelect, and the composable keeps no state of its own.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent
import kotlin.Pair

/**
 * Fixed tab height; the label and underline sit against its bottom edge.
 */
private val RosterFilterTabHeight = 36.dp

/** Underline thickness; the underline is transparent when the tab is not selected. */
private val RosterFilterUnderline = 1.5.dp

/**
 * Applied as the label's bottom padding, so it sets the space between the text and the underline.
 */
private val RosterFilterUnderlineGap = 8.dp

// Row of equally wide tabs; each pair is (key, label), and tapping a tab reports its key.
@Composable
internal fun RosterFilterTabs(
    tabDefs: List<Pair<String, String>>,
    selectedKey: String,
    onSelect: (String) -> Unit,
) {
    val c = sgColorsCurrent
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth()) {
            // A tab is selected when its key equals selectedKey; if none match, no tab is
            // highlighted, and tabs with the same key would highlight together.
            tabDefs.forEach { (key, label) ->
                val selected = selectedKey == key
                // weight(1f) splits the row evenly, so with four tabs each gets a quarter of the
                // width whatever the label length.
                Column(
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier =
                        Modifier
                            .weight(1f)
                            .height(RosterFilterTabHeight)
                            .clickable { onSelect(key) },
                ) {
                    Text(
                        label,
                        fontSize = 13.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        color = if (selected) c.brandDark else c.neutral400,
                        maxLines = 1,
                        modifier = Modifier.padding(bottom = RosterFilterUnderlineGap),
                    )
                    // Drawn for every tab, so all tabs keep the same height and labels don't shift
                    // when the selection changes.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(RosterFilterUnderline)
                            .background(
                                if (selected) {
                                    c.brand
                                } else {
                                    Color.Transparent
                                },
                            ),
                    )
                }
            }
        }
        // Spans the whole row beneath the underlines.
        HorizontalDivider(
            color = c.neutral200,
        )
    }
}
