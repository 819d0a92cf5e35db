/*
 * Two stateless Compose helpers for a match result screen. One lays out a player's extra batting
 * numbers as a row of label/value cells. The other draws a player's name with an optional jersey
 * number on one line. Each takes a highlight flag that switches it to brand colors, and each
 * recomposes from its arguments alone.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

/**
 * The isMe flag switches both the background and the value color, so the player's own row stands
 * apart from the others.
 */
@Composable
internal fun StatDetailRow(stat: PlayerBattingStat, isMe: Boolean = false, showIbb: Boolean = false) {
    Column(
        Modifier.fillMaxWidth()
            .background(if (isMe) brandSoft else neutral100)
            .padding(start = 8.dp, end = 4.dp, top = 2.dp, bottom = 8.dp)
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // IBB is only listed when the caller asks for it
            val items = buildList {
                add("2B" to stat.doubles.toString())
                add("3B" to stat.triples.toString())
                add("HR" to stat.hr.toString())
                add("SO" to stat.so.toString())
                add("BB" to stat.bb.toString())
                if (showIbb) add("IBB" to stat.ibb.toString())
                // SLG and OPS go in as they are, because every pair must hold a String for Text
                // below, while the count stats need toString.
                add("SLG" to stat.slg)
                add("OPS" to stat.ops)
            }
            // Each cell gets weight 1, so the row is split evenly: seven cells take a seventh
            // each, or eight with IBB take an eighth each.
            items.forEach { (label, value) ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                    Text(label, fontSize = 9.sp, fontWeight = FontWeight.Medium, color = neutral500, maxLines = 1)
                    Text(value, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = if (isMe) brandDark else neutral700, maxLines = 1)
                }
            }
        }
    }
}

@Composable
internal fun ResultStatNameCell(
    name: String,
    jersey: String,
    modifier: Modifier = Modifier,
    emphasize: Boolean = false
) {
    val nameColor = if (emphasize) brandDark else neutral700
    val nameWeight = if (emphasize) FontWeight.Bold else FontWeight.SemiBold
    Text(
        buildAnnotatedString {
            withStyle(SpanStyle(color = nameColor, fontWeight = nameWeight)) {
                // A blank name shows a dash placeholder, so the cell never renders empty.
                append(name.ifBlank { "\u2014" })
            }
            // The jersey is added only when it is non-blank, in a muted style after a space; for
            // example, name "Lee" and jersey "12" give "Lee #12".
            if (jersey.isNotBlank()) {
                append(" ")
                withStyle(SpanStyle(color = neutral400, fontWeight = FontWeight.Medium)) {
                    append("#$jersey")
                }
            }
        },
        modifier = modifier.padding(horizontal = 4.dp, vertical = 5.dp),
        fontSize = 11.sp,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
