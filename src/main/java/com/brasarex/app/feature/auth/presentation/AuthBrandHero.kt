/*
 * The brand header above the sign-in cards: the app name and its one-line motto.
 */
package com.brasarex.app.feature.auth.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral500

/**
 * Reads brand and neutral500 through the top-level theme getters rather than through
 * sgColorsCurrent.
 */
@Composable
fun AuthBrandHero(modifier: Modifier = Modifier) {
    // The texts are centred across the full width, with 20dp of space above and below.
    Column(modifier.fillMaxWidth().padding(vertical = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.app_name), color = brand, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.brand_hero), color = neutral500, fontSize = 13.sp)
    }
}
