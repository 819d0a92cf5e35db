/*
 * Compose UI for resetting a forgotten password, in which a route composable connects
 * ForgotPasswordViewModel to a stateless screen. State goes from the view model's uiState, through
 * lifecycle-aware collection, into ForgotPasswordScreen. The screen draws the fields from that
 * state and sends every edit and click back as a callback. When the state reports resetDone, the
 * route consumes the flag, shows a success toast and calls onResetDone. The screen keeps no state
 * of its own except its scroll position, so the preview can drive it with a default
 * ForgotPasswordUiState.
 */
package com.brasarex.app.feature.auth.presentation

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.CaptchaRow
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPasswordField
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500

/**
 * Binds the view model to the screen, passing method references so the screen never touches the
 * view model itself. Navigation stays with the caller through onResetDone and onBack.
 */
@Composable
fun ForgotPasswordRoute(
    onResetDone: () -> Unit,
    onBack: () -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // updates that arrive in the background are applied only when the screen is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The message is resolved here during composition because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine.
    val successMessage = stringResource(R.string.forgot_password_success)
    // The effect restarts whenever resetDone changes. The if guard means a restart with false does
    // nothing. consumeResetDone is called before the toast and navigation so the one-time event is
    // acknowledged first.
    LaunchedEffect(uiState.resetDone) {
        if (uiState.resetDone) {
            viewModel.consumeResetDone()
            Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
            onResetDone()
        }
    }
    ForgotPasswordScreen(
        uiState = uiState,
        onEmailChange = viewModel::onEmailChange,
        onCodeChange = viewModel::onCodeChange,
        onNewPasswordChange = viewModel::onNewPasswordChange,
        onConfirmPasswordChange = viewModel::onConfirmPasswordChange,
        onCaptchaCodeChange = viewModel::onCaptchaCodeChange,
        onRefreshCaptcha = viewModel::refreshCaptcha,
        onSendCode = viewModel::sendCode,
        onReset = viewModel::resetPassword,
        onBack = onBack,
    )
}

/**
 * Stateless rendering of ForgotPasswordUiState. Every user action is reported through the
 * callbacks, and the displayed values change only when the caller supplies a new uiState.
 */
@Composable
fun ForgotPasswordScreen(
    uiState: ForgotPasswordUiState,
    onEmailChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onNewPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onCaptchaCodeChange: (String) -> Unit,
    onRefreshCaptcha: () -> Unit,
    onSendCode: () -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The button label depends on the countdown. For example, resendSeconds = 30 formats the
    // countdown string with 30, while 0 or any negative value falls back to the plain send-code
    // label.
    val sendCodeText = if (uiState.resendSeconds > 0) {
        stringResource(R.string.forgot_password_resend_countdown, uiState.resendSeconds)
    } else {
        stringResource(R.string.forgot_password_send_code)
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(title = stringResource(R.string.forgot_password_title), onBack = onBack)
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        val scroll = rememberScrollState()
        // Scaffold insets are applied first and the 16dp side margin second. verticalScroll is
        // added last so scrolling happens inside both paddings, which keeps the form reachable on
        // small screens or with the keyboard open.
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(scroll),
        ) {
            AuthBrandHero()
            SgCard(padding = 12.dp) {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        stringResource(R.string.forgot_password_hint),
                        fontSize = 12.sp,
                        color = neutral500,
                    )
                    SgTextField(
                        value = uiState.email,
                        onValueChange = onEmailChange,
                        label = stringResource(R.string.register_email),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    )
                    // Shows the captcha from uiState.captchaImageBase64 with an input field. While
                    // captchaLoading is true it shows a loading state, and onRefresh asks the view
                    // model for a new image.
                    CaptchaRow(
                        code = uiState.captchaCode,
                        onCodeChange = onCaptchaCodeChange,
                        imageBase64 = uiState.captchaImageBase64,
                        loading = uiState.captchaLoading,
                        onRefresh = onRefreshCaptcha,
                    )
                    HorizontalDivider(modifier = Modifier.padding(vertical = 2.dp), color = neutral200)
                    // Bottom alignment lines the send button up with the bottom edge of the code
                    // field, whose label makes it taller. The weight(1f) on the field gives the
                    // button only its own width.
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        SgTextField(
                            value = uiState.code,
                            onValueChange = onCodeChange,
                            label = stringResource(R.string.forgot_password_mail_code),
                            modifier = Modifier.weight(1f),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        )
                        // Enabled only when no send is running and the countdown has ended. For
                        // example, sending = false with resendSeconds = 5 keeps it disabled until
                        // the value reaches 0.
                        SgSecondaryButton(
                            text = sendCodeText,
                            onClick = onSendCode,
                            modifier = Modifier.widthIn(min = 88.dp),
                            enabled = !uiState.sending && uiState.resendSeconds <= 0,
                            fillMaxWidth = false,
                        )
                    }
                    SgPasswordField(
                        value = uiState.newPassword,
                        onValueChange = onNewPasswordChange,
                        label = stringResource(R.string.forgot_password_new_password),
                    )
                    SgPasswordField(
                        value = uiState.confirmPassword,
                        onValueChange = onConfirmPasswordChange,
                        label = stringResource(R.string.forgot_password_confirm_password),
                    )
                    // The isNullOrBlank check lets Kotlin smart-cast the nullable message to
                    // String for Text, and it hides empty or whitespace-only hints.
                    if (!uiState.hintMessage.isNullOrBlank()) {
                        Text(uiState.hintMessage, fontSize = 12.sp, color = neutral500)
                    }
                    // The error is checked separately from the hint, so both can appear at once,
                    // with the error shown below the hint in the theme's error color.
                    if (!uiState.errorMessage.isNullOrBlank()) {
                        Text(uiState.errorMessage, fontSize = 12.sp, color = MaterialTheme.colorScheme.error)
                    }
                    // The submit button shows loading while uiState.submitting is true. Field
                    // validation is left to resetPassword in the view model.
                    SgPrimaryButton(
                        text = stringResource(R.string.forgot_password_submit),
                        onClick = onReset,
                        loading = uiState.submitting,
                    )
                }
            }
            // Adds bottom space so the card does not sit against the screen edge when scrolled to
            // the end.
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Renders the screen with the default state and no-op callbacks, so it needs no view model or Hilt
 * setup.
 */
@Preview(showBackground = true)
@Composable
private fun ForgotPasswordScreenPreview() {
    SgTheme {
        ForgotPasswordScreen(
            uiState = ForgotPasswordUiState(),
            onEmailChange = {},
            onCodeChange = {},
            onNewPasswordChange = {},
            onConfirmPasswordChange = {},
            onCaptchaCodeChange = {},
            onRefreshCaptcha = {},
            onSendCode = {},
            onReset = {},
            onBack = {},
        )
    }
}
