/*
 * Renders the About page. AboutRoute reads the Android context and hands AboutScreen plain values
 * and click lambdas, so AboutScreen holds no state and needs nothing from the platform.
 * AboutScreen lays out a scrollable column with three cards: app and operator details, legal
 * documents and account deletion. Each card row only calls the lambda it was given, and navigation
 * or opening a link happens in the caller. The preview reuses AboutScreen with no-op lambdas, so
 * it renders without a context or network.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.BuildConfig
import com.brasarex.app.R
import com.brasarex.app.core.legal.LegalUrls
import com.brasarex.app.core.legal.openHttpsUrl
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgSectionHeader
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.component.ShareHubItem
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral200

/**
 * Binds AboutScreen's callbacks: the three link rows open external pages through openHttpsUrl,
 * while back and delete-account are passed on unchanged to the caller's navigation.
 */
@Composable
fun AboutRoute(
    onBack: () -> Unit,
    onOpenDeleteAccount: () -> Unit,
) {
    // Read once during composition, because the click lambdas run later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The version is the build's own, and the links are the legal pages every screen shares.
    AboutScreen(
        versionName = BuildConfig.VERSION_NAME,
        versionCode = BuildConfig.VERSION_CODE,
        onBack = onBack,
        onOpenPrivacy = { openHttpsUrl(context, LegalUrls.PRIVACY) },
        onOpenTerms = { openHttpsUrl(context, LegalUrls.TERMS) },
        onOpenIcp = { openHttpsUrl(context, LegalUrls.ICP_URL) },
        onOpenDeleteAccount = onOpenDeleteAccount,
    )
}

/**
 * Draws only from its parameters, which lets the preview and the route share it. Every tappable
 * row forwards straight to its lambda.
 */
@Composable
fun AboutScreen(
    versionName: String,
    versionCode: Int,
    onBack: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenIcp: () -> Unit,
    onOpenDeleteAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Show a placeholder until an app filing number is configured.
    val appFilingNumber = LegalUrls.APP_FILING_NUMBER.takeUnless { it.isBlank() }
        ?: stringResource(R.string.about_app_filing_pending)
    // The content window insets are set to zero, so the padding lambda only reserves room for the
    // top bar and adds no system-bar insets.
    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.about_title),
                onBack = onBack,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Together with the column's 12dp spacedBy, this gives a 16dp gap under the top bar,
            // matching the 16dp horizontal padding.
            Spacer(modifier = Modifier.height(4.dp))
            // The inner column's 8dp spacing applies between the text lines only, separate from
            // the outer 12dp spacing between cards.
            SgCard(padding = 16.dp) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = stringResource(R.string.brand_hero),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = stringResource(R.string.app_name),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                    // The format resource receives versionName and versionCode in that order.
                    Text(
                        text = stringResource(R.string.about_version_format, versionName, versionCode),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                    Text(
                        text = stringResource(R.string.about_operator_format, LegalUrls.OPERATOR_NAME),
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                    )
                    Text(
                        text = stringResource(R.string.about_contact_format, LegalUrls.CONTACT_EMAIL),
                        fontSize = 13.sp,
                    )
                    Text(
                        text = stringResource(R.string.about_icp_label),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                    // fillMaxWidth comes before clickable, so the tap target spans the whole card
                    // row and not just the width of the text.
                    Text(
                        text = LegalUrls.ICP_NUMBER,
                        color = brand,
                        fontSize = 13.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onOpenIcp),
                    )
                    Text(
                        text = stringResource(R.string.about_app_filing_label),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                    // Shows either the configured filing number or the pending-placeholder string
                    // resolved above.
                    Text(
                        text = appFilingNumber,
                        fontSize = 13.sp,
                    )
                }
            }

            // The header sits outside the card, so the outer spacedBy puts 12dp between the header
            // and the card.
            SgSectionHeader(title = stringResource(R.string.about_section_legal))
            SgCard(padding = 16.dp) {
                // The bottom padding of 13dp here and the top padding of 13dp on the next row
                // place the divider midway between the two rows.
                ShareHubItem(
                    title = stringResource(R.string.legal_privacy_policy),
                    contentPadding = PaddingValues(bottom = 13.dp),
                    onClick = onOpenPrivacy,
                )
                // Drawn with the neutral200 theme color rather than the default divider color.
                HorizontalDivider(color = neutral200)
                // Its top padding mirrors the first row's bottom padding around the divider.
                ShareHubItem(
                    title = stringResource(R.string.legal_user_agreement),
                    contentPadding = PaddingValues(top = 13.dp),
                    onClick = onOpenTerms,
                )
            }

            // This section holds a single row, so it needs no divider.
            SgSectionHeader(title = stringResource(R.string.about_section_account))
            SgCard(padding = 16.dp) {
                // Zero content padding because the card's own 16dp padding already surrounds this
                // only row.
                ShareHubItem(
                    title = stringResource(R.string.delete_account_title),
                    contentPadding = PaddingValues(0.dp),
                    onClick = onOpenDeleteAccount,
                )
            }
            // Along with the 12dp spacing before it, this leaves 36dp of empty space at the end of
            // the scroll.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Preview only; showBackground paints a plain backdrop behind the Scaffold.
 */
@Preview(showBackground = true)
@Composable
private fun AboutScreenPreview() {
    // Wrapped in the app theme so the MaterialTheme colors and typography that AboutScreen reads
    // resolve to the app's styling.
    SgTheme {
        // Passes the same version values as the route, so the preview text matches the running
        // screen.
        AboutScreen(
            versionName = "1.3.17",
            versionCode = 22,
            onBack = {},
            onOpenPrivacy = {},
            onOpenTerms = {},
            onOpenIcp = {},
            onOpenDeleteAccount = {},
        )
    }
}
