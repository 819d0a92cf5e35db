/*
 * Routes taps on bunt options and renders short hint lines for a play sheet. A tap either writes
 * the option's hint or runs its action, and both paths go through the caller's shared MutableState
 * string. The hint renderer splits a line at its first colon to style a label and a detail.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral500

/**
 * Click handling for a bunt option: a disabled option only shows its hint (or clears it
 * when it has none); an enabled option clears the hint and runs its action.
 */
private fun onBuntOptionClick(
    opt: BuntOpt,
    lastResult: MutableState<String>,
) {
    if (!opt.enabled) {
        lastResult.value = opt.disabledHint ?: ""
        return
    }
    // Cleared before the action runs, so any value the action writes to lastResult is not
    // overwritten.
    lastResult.value = ""
    opt.onClick()
}

/** Render `label: detail` hints with the label in brandDark + bold and the detail in
 *  neutral500 + medium. Lines without a recognizable separator render uniform.
 *
 *  Separator detection is two-tier:
 *  1. the fullwidth colon (U+FF1A) is searched first
 *  2. the ASCII ':' is the fallback
 *  A separator at index 0 does not count.
 */
@Composable
internal fun MoreHintText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The fullwidth colon wins even when an ASCII one comes earlier: in "a:b：c" the split is at
    // index 3. The takeIf check rejects both -1 and 0, so ": x" renders uniform.
    val separatorIndex = text.indexOf('\uff1a').takeIf { it > 0 }
        ?: text.indexOf(':').takeIf { it > 0 }
    if (separatorIndex != null) {
        val annotated = buildAnnotatedString {
            withStyle(SpanStyle(color = brandDark, fontSize = 11.sp, fontWeight = FontWeight.Bold)) {
                append(text.substring(0, separatorIndex))
            }
            withStyle(SpanStyle(color = neutral500, fontSize = 11.sp, fontWeight = FontWeight.Medium)) {
                // The separator starts the detail span, so "Bunt: no runner" gives a bold "Bunt"
                // and a grey ": no runner".
                append(text.substring(separatorIndex))
            }
        }
        Text(
            text = annotated,
            modifier = modifier,
            lineHeight = 15.sp,
        )
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = neutral500,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 15.sp,
        )
    }
}
