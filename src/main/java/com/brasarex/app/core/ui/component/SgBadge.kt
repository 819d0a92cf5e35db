/*
 * A small rounded label with one line of text in the given colours.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Neither colour has a default, so every caller must choose both. SgTag, for example, picks them
 * from its style.
 */
@Composable
fun SgBadge(
    text: String,
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
) {
    // background comes before padding, so the 6dp rounded fill covers the 8dp by 2dp inset around
    // the text. maxLines = 1 keeps the badge one line tall however long the text is.
    Text(
        text = text,
        color = contentColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        modifier = modifier
            .background(containerColor, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    )
}
