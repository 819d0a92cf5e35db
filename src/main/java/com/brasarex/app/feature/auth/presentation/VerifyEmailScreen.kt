/*
 * Shows an email verification form where the user types an email, a numeric code and a captcha
 * answer, then submits it or asks for a resend. VerifyEmailRoute collects the view model's state,
 * passes it to the stateless VerifyEmailScreen, and sends every edit and button press back to a
 * view model method. When state.verified becomes true, the route clears the flag through
 * consumeVerified and then calls onVerified. VerifyEmailScreen keeps no state of its own except
 * its scroll position, so the preview can render it from a default state.
 */
package com.brasarex.app.feature.auth.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.tooling.preview.Preview
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.CaptchaRow
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.neutral500

/**
 * 邮箱验证码验证。
 */
@Composable
fun VerifyEmailRoute(
    onVerified: () -> Unit,
    onBack: () -> Unit,
    viewModel: VerifyEmailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // form stops receiving updates while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The effect is keyed on verified, so it runs again each time the flag changes. A run that
    // sees false does nothing.
    LaunchedEffect(state.verified) {
        if (state.verified) {
            // The success is acknowledged in the view model before navigating, so the flag is
            // already cleared when the caller's onVerified takes over.
            viewModel.consumeVerified()
            onVerified()
        }
    }

    // The route passes view model methods directly as callbacks, so all validation and network
    // work happens there and not in the composable.
    VerifyEmailScreen(
        uiState = state,
        onEmailChange = viewModel::onEmailChange,
        onCodeChange = viewModel::onCodeChange,
        onCaptchaCodeChange = viewModel::onCaptchaCodeChange,
        onRefreshCaptcha = viewModel::refreshCaptcha,
        onVerify = viewModel::verify,
        onResend = viewModel::resend,
        onBack = onBack,
    )
}

@Composable
fun VerifyEmailScreen(
    uiState: VerifyEmailUiState,
    onEmailChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onCaptchaCodeChange: (String) -> Unit,
    onRefreshCaptcha: () -> Unit,
    onVerify: () -> Unit,
    onResend: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Scaffold padding is applied before the 16dp side padding and the scroll modifier. This
    // keeps the scrolling column below the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(title = stringResource(R.string.verify_email_title), onBack = onBack)
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { pad ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(pad)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(12.dp))
            SgCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = stringResource(R.string.verify_email_hint),
                        color = neutral500,
                        fontSize = 12.sp,
                    )
                    SgTextField(
                        value = uiState.email,
                        onValueChange = onEmailChange,
                        label = stringResource(R.string.register_email),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    )
                    // KeyboardType.Number only chooses the on-screen keyboard. The field still
                    // passes any typed text to onCodeChange unfiltered.
                    SgTextField(
                        value = uiState.code,
                        onValueChange = onCodeChange,
                        label = stringResource(R.string.verify_email_code),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                    // The captcha image comes as a base64 string from the state, and its loading
                    // flag is shown while a new image is fetched through onRefresh.
                    CaptchaRow(
                        code = uiState.captchaCode,
                        onCodeChange = onCaptchaCodeChange,
                        imageBase64 = uiState.captchaImageBase64,
                        loading = uiState.captchaLoading,
                        onRefresh = onRefreshCaptcha,
                    )
                    // The error line appears only for a non-null, non-blank message, so an empty
                    // or whitespace-only message hides it.
                    uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { msg ->
                        Text(msg, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                    }
                    Spacer(Modifier.height(4.dp))
                    SgPrimaryButton(
                        text = stringResource(R.string.verify_email_submit),
                        onClick = onVerify,
                        loading = uiState.submitting,
                    )
                    // Resend is disabled while uiState.resending is true, so a second tap cannot
                    // start another resend while one is still running.
                    SgSecondaryButton(
                        text = stringResource(R.string.verify_email_resend),
                        onClick = onResend,
                        enabled = !uiState.resending,
                    )
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * The preview uses a default VerifyEmailUiState and no-op callbacks inside SgTheme, which shows
 * the empty form.
 */
@Preview
@Composable
private fun VerifyEmailScreenPreview() {
    SgTheme {
        VerifyEmailScreen(
            uiState = VerifyEmailUiState(),
            onEmailChange = {},
            onCodeChange = {},
            onCaptchaCodeChange = {},
            onRefreshCaptcha = {},
            onVerify = {},
            onResend = {},
            onBack = {},
        )
    }
}
