/*
 * One month as a grid, Monday first: a header with the month and previous/next buttons (and any
 * [extraAction]), over one cell per day that [day] draws. The stats tab's and the create-match
 * form's calendars share it.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth

@Composable
fun MonthCalendar(
    month: YearMonth,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    extraAction: @Composable () -> Unit = {},
    day: @Composable (LocalDate) -> Unit,
) {
    val cells = List(month.atDay(1).dayOfWeek.value - 1) { null } + (1..month.lengthOfMonth()).map { month.atDay(it) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onPrevMonth) { Text("‹") }
        Text(month.toString(), Modifier.weight(1f), textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
        TextButton(onClick = onNextMonth) { Text("›") }
        extraAction()
    }
    cells.chunked(7).forEach { week ->
        Row {
            for (i in 0 until 7) {
                val date = week.getOrNull(i)
                Box(Modifier.weight(1f).height(36.dp), contentAlignment = Alignment.Center) {
                    if (date != null) day(date)
                }
            }
        }
    }
}
