/*
 * Shows a consent gate for the privacy policy and terms, splitting a stateless screen from the
 * route that supplies its behavior. PrivacyConsentRoute gets a Hilt view model and builds the four
 * actions: agreeing passes onAccepted to the view model's accept, declining finishes every
 * activity in the task, and two links open the legal HTTPS pages through openHttpsUrl.
 * PrivacyConsentScreen only lays out text, a card and buttons and forwards each tap to those
 * lambdas, which lets the preview run with no-op callbacks.
 */
package com.brasarex.app.feature.legal.presentation

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brasarex.app.R
import com.brasarex.app.core.legal.LegalUrls
import com.brasarex.app.core.legal.openHttpsUrl
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.theme.SgTheme

/**
 * Callers supply only onAccepted, because the view model defaults to hiltViewModel(). Whether and
 * when onAccepted runs is left to accept.
 */
@Composable
fun PrivacyConsentRoute(
    onAccepted: () -> Unit,
    viewModel: PrivacyConsentViewModel = hiltViewModel(),
) {
    // The context is read during composition and then captured by the click lambdas. The as? cast
    // yields null when the context is not an Activity instance, such as a wrapper, and then a
    // decline tap does nothing.
    val context = LocalContext.current
    PrivacyConsentScreen(
        onAgree = { viewModel.accept(onAccepted) },
        // Declining consent closes the whole app task.
        onDisagree = { (context as? Activity)?.finishAffinity() },
        onOpenPrivacy = { openHttpsUrl(context, LegalUrls.PRIVACY) },
        onOpenTerms = { openHttpsUrl(context, LegalUrls.TERMS) },
    )
}

/**
 * Keeps no state of its own apart from the scroll position, so every outcome comes from the four
 * callbacks. The modifier parameter is applied to the Scaffold only.
 */
@Composable
fun PrivacyConsentScreen(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenTerms: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // innerPadding is applied before the fixed 20dp/24dp padding, so content clears the scaffold
    // insets first. Because verticalScroll comes after both paddings, the padding stays put while
    // only the content scrolls inside it.
    Scaffold(
        modifier = modifier,
        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 20.dp, vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // spacedBy adds gaps only between children, so this leading Spacer plus the first 12dp
            // gap puts the title 24dp below the column's top padding.
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.privacy_consent_title),
                style = androidx.compose.material3.MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = stringResource(R.string.privacy_consent_subtitle),
                color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )
            // The inner Column uses its own 10dp spacing, separate from the outer 12dp, so the
            // body and both links sit closer together inside the card.
            SgCard {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Text(
                        text = stringResource(R.string.privacy_consent_body),
                        color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                    )
                    TextButton(onClick = onOpenPrivacy, modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(R.string.privacy_consent_view_policy),
                            color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
                        )
                    }
                    TextButton(onClick = onOpenTerms, modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(R.string.privacy_consent_view_terms),
                            color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
            // Together with the 12dp gaps on either side, this Spacer leaves 32dp between the card
            // and the agree button.
            Spacer(Modifier.height(8.dp))
            SgPrimaryButton(
                text = stringResource(R.string.privacy_consent_agree),
                onClick = onAgree,
            )
            TextButton(onClick = onDisagree, modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.privacy_consent_disagree),
                    color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

/**
 * Wrapping in SgTheme makes the preview render with the app theme, and the empty lambdas are
 * enough because the screen holds no logic.
 */
@Preview(showBackground = true)
@Composable
private fun PrivacyConsentScreenPreview() {
    SgTheme {
        PrivacyConsentScreen(
            onAgree = {},
            onDisagree = {},
            onOpenPrivacy = {},
            onOpenTerms = {},
        )
    }
}
