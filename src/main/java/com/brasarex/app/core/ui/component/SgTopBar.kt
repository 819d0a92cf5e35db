/*
 * The app's top bar: a title, a back arrow only when onBack is given, and an optional row of
 * actions at the end. Colours come from the current palette.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * The opt-in is needed because Material3 marks TopAppBar experimental. A long title is cut to one
 * line with an ellipsis.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SgTopBar(
    title: String,
    onBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The bar sits on bgPage, so it blends into the page. Action icons get neutral700, a shade
    // lighter than the neutral900 title and back arrow.
    val c = sgColorsCurrent
    // navigationIcon is always passed, but it draws nothing when onBack is null. The title then
    // starts at the bar's leading edge.
    TopAppBar(
        title = {
            Text(title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
        modifier = modifier,
        navigationIcon = {
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    // The AutoMirrored arrow flips in right-to-left layouts, and its
                    // contentDescription comes from resources.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = c.bgPage,
            titleContentColor = c.neutral900,
            navigationIconContentColor = c.neutral900,
            actionIconContentColor = c.neutral700,
        ),
    )
}
