/*
 * Renders a checkbox beside one paragraph of consent text with two tappable links. The caller owns
 * the checked state through checked and onCheckedChange. The text is built as an annotated string
 * whose tagged ranges carry the privacy and terms URLs. The tap handler looks up those ranges and
 * opens the matching URL.
 */
package com.brasarex.app.core.legal

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Brand

/**
 * These tags must match between pushStringAnnotation and getStringAnnotations, or taps find no
 * link.
 */
private const val TAG_PRIVACY = "privacy"
private const val TAG_TERMS = "terms"

@Composable
fun LegalAgreeRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // Read during composition because the onClick lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    val prefix = stringResource(R.string.legal_agree_prefix)
    val privacy = stringResource(R.string.legal_privacy_policy)
    val andText = stringResource(R.string.legal_agree_and)
    val terms = stringResource(R.string.legal_user_agreement)
    // With a 10-character prefix and a 14-character privacy label, the privacy annotation covers
    // offsets 10–23. A tap at offset 10 opens PRIVACY, while taps on the prefix or the "and" text
    // match no tag and do nothing.
    val annotated = buildAnnotatedString {
        append(prefix)
        pushStringAnnotation(TAG_PRIVACY, LegalUrls.PRIVACY)
        withStyle(SpanStyle(color = Brand, textDecoration = TextDecoration.Underline)) { append(privacy) }
        // pop closes the privacy range so the following "and" text carries no URL.
        pop()
        append(andText)
        pushStringAnnotation(TAG_TERMS, LegalUrls.TERMS)
        withStyle(SpanStyle(color = Brand, textDecoration = TextDecoration.Underline)) { append(terms) }
        pop()
    }
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The checkbox only reports changes; it stays unchecked until the caller passes checked
        // back as true.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange, colors = CheckboxDefaults.colors(checkedColor = Brand, checkmarkColor = MaterialTheme.colorScheme.onPrimary))
        // Opens the link whose annotation covers the tapped character, privacy first.
        ClickableText(text = annotated, modifier = Modifier.padding(end = 4.dp), style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, lineHeight = 18.sp), onClick = { offset ->
            annotated.getStringAnnotations(TAG_PRIVACY, offset, offset).firstOrNull()?.let { context.openHttpsUrl(it.item); return@ClickableText }
            annotated.getStringAnnotations(TAG_TERMS, offset, offset).firstOrNull()?.let { context.openHttpsUrl(it.item) }
        })
    }
}
