/*
 * Keeps the privacy consent screen's fixed composable pieces as fields of one object, so each
 * lambda is built once and the same instance can be reused. Three are RowScope button contents
 * that render a string resource as 14sp Text. The fourth calls PrivacyConsentScreen with four
 * empty callbacks.
 */
package com.brasarex.app.feature.legal.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand

/**
 * The link labels use the brand color and the disagree label uses onSurfaceVariant, so color alone
 * separates the two kinds of button.
 */
internal object ComposableSingletonsPrivacyConsentScreenKt {
    // Privacy policy link button content
    internal val privacyPolicyLinkContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.legal_privacy_policy),
            color = brand,
            fontSize = 14.sp
        )
    }

    // User agreement link button content
    internal val userAgreementLinkContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.legal_user_agreement),
            color = brand,
            fontSize = 14.sp
        )
    }

    // Disagree button content
    internal val disagreeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.privacy_consent_disagree),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp
        )
    }

    // Preview content with no-op callbacks
    internal val previewContent: @Composable () -> Unit = {
        PrivacyConsentScreen({}, {}, {}, {})
    }
}
