/*
 * Shows the theme picker for the "me" area. AppearanceRoute collects the view model's state and
 * passes it, along with selectTheme as the callback, to the stateless AppearanceScreen. That
 * screen shows a card for the current theme code, then a grid with a card for every theme code. A
 * tap only reports the chosen code upward, and the highlight moves only when the view model emits
 * a new themeCode. The two previews render the screen under the default theme and under the Night
 * theme.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgSectionHeader
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.SgThemeCode
import com.brasarex.app.core.ui.theme.sgColorsCurrent

@Composable
fun AppearanceRoute(onBack: () -> Unit, model: AppearanceViewModel = hiltViewModel()) {
  // Collection follows the lifecycle, so emissions are not gathered while the screen is stopped,
  // and each new state recomposes the screen.
  val state by model.uiState.collectAsStateWithLifecycle()
  // The method reference keeps the screen free of state: selection lives only in the view model.
  AppearanceScreen(uiState = state, onBack = onBack, onSelectTheme = model::selectTheme)
}

@Composable
fun AppearanceScreen(
  uiState: AppearanceUiState,
  onBack: () -> Unit,
  onSelectTheme: (SgThemeCode) -> Unit,
  modifier: Modifier = Modifier,
) {
  val current = uiState.themeCode
  val colors = sgColorsCurrent
  Scaffold(
    modifier = modifier,
    topBar = { SgTopBar(title = stringResource(R.string.appearance_title), onBack = onBack) },
    containerColor = MaterialTheme.colorScheme.background,
    contentWindowInsets = WindowInsets(0, 0, 0, 0),
  ) { padding ->
    Column(
      modifier =
        Modifier.fillMaxSize()
          .padding(padding)
          .padding(horizontal = 16.dp)
          .verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      Spacer(Modifier.height(4.dp))

      SgSectionHeader(
        title = stringResource(R.string.appearance_current_section),
        subtitle = stringResource(R.string.appearance_current_hint),
      )

      SgCard {
        Text(
          text = stringResource(R.string.appearance_current_name, current.letter, stringResource(current.nameRes)),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          color = colors.neutral700,
        )
        Text(
          text = stringResource(current.blurbRes),
          fontSize = 12.sp,
          color = colors.neutral500,
          modifier = Modifier.padding(top = 2.dp),
        )
      }

      // 两列网格
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(2) splits the entries into rows of two; for example, five codes give [a,b],
        // [c,d], [e].
        SgThemeCode.entries.chunked(2).forEach { row ->
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            row.forEach { code ->
              ThemeCard(
                code = code,
                selected = code == current,
                onClick = { onSelectTheme(code) },
                modifier = Modifier.weight(1f),
              )
            }
            // When the last row holds one card, this spacer fills the other half, so the lone card
            // keeps the same width as the cards above it instead of stretching.
            if (row.size == 1) Spacer(Modifier.weight(1f))
          }
        }
      }
      Spacer(Modifier.height(24.dp))
    }
  }
}

@Composable
private fun ThemeCard(
  code: SgThemeCode,
  selected: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val colors = sgColorsCurrent
  val shape = RoundedCornerShape(8.dp)
  // Modifier order matters here: the shadow comes before the clip so it draws outside the shape,
  // and the clip precedes the background and border so both follow the rounded corners. clickable
  // sits before padding so the whole card, padding included, responds to taps.
  Column(
    modifier =
      modifier
        .shadow(1.dp, shape, clip = false)
        .clip(shape)
        .background(if (selected) colors.selectedBg else colors.bgCard)
        .border(
          width = if (selected) 2.dp else 1.dp,
          color = if (selected) colors.selectedBorder else colors.neutral200,
          shape = shape,
        )
        .clickable(onClick = onClick)
        .padding(10.dp),
    verticalArrangement = Arrangement.spacedBy(2.dp),
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.Top,
      modifier = Modifier.padding(bottom = 6.dp),
    ) {
      // Each swatch color becomes a 12dp dot, and the faint black outline keeps very light colors
      // visible against the card.
      code.swatches.forEach { c ->
        Box(
          modifier =
            Modifier.size(12.dp)
              .clip(CircleShape)
              .background(c)
              .border(0.5.dp, Color.Black.copy(alpha = 0.12f), CircleShape),
        )
      }
    }
    Text(code.letter, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, color = colors.neutral400, letterSpacing = 0.4.sp)
    Text(stringResource(code.nameRes), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = colors.neutral700)
    Text(
      stringResource(code.blurbRes),
      fontSize = 11.sp,
      color = colors.neutral500,
      lineHeight = 15.sp,
      maxLines = 2,
    )
  }
}

@Preview
@Composable
private fun AppearancePreview() = SgTheme { AppearanceScreen(uiState = AppearanceUiState(), onBack = {}, onSelectTheme = {}) }

@Preview
@Composable
private fun AppearanceNightPreview() = SgTheme(code = SgThemeCode.Night) {
  // The highlighted card comes from AppearanceUiState's default, not from the Night theme passed
  // to SgTheme.
  AppearanceScreen(uiState = AppearanceUiState(), onBack = {}, onSelectTheme = {})
}
