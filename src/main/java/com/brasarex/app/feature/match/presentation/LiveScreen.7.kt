/*
 * Renders the match event log as a fixed-height scrollable column. It shows a loading spinner, an
 * empty-state message or one row per event. Every row's click hands that event to the caller's
 * rewind callback.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.feature.match.domain.model.MatchEvent

@Composable
internal fun LogSheetContent(
    events: List<MatchEvent>,
    loading: Boolean,
    canRewind: Boolean,
    enabled: Boolean,
    onRewind: (MatchEvent) -> Unit,
) {
    // The fixed 280dp height and its own scroll state keep a long log scrolling inside this area
    // instead of growing it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(280.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The rule text appears only when rewinding is allowed, whatever the list contents.
        if (canRewind) {
            Text(
                text = stringResource(R.string.live_log_rule),
                color = Neutral700.copy(alpha = 0.65f),
                fontSize = 12.sp,
            )
        }
        // The spinner shows only while loading with no events yet. When events already exist, a
        // reload keeps them listed instead of replacing them with the spinner.
        if (loading && events.isEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(color = Brand)
            }
        } else if (events.isEmpty()) {
            // This message shows when loading has finished and the list is still empty.
            Text(
                text = stringResource(R.string.live_log_empty),
                modifier = Modifier.padding(vertical = 24.dp),
                color = Neutral700.copy(alpha = 0.55f),
                fontSize = 13.sp,
            )
        } else {
            // An undone event gets neither rewind nor enabled state. For example, canRewind=true
            // with ev.undone=true passes false for both.
            events.forEach { ev ->
                LogEventRow(
                    event = ev,
                    showRewind = canRewind && !ev.undone,
                    enabled = enabled && !ev.undone,
                    onRewind = { onRewind(ev) },
                )
            }
        }
    }
}
