/*
 * Shows the login form and hands login results back to navigation. LoginRoute collects the view
 * model's UI state while the lifecycle is active and passes it to the stateless LoginScreen, with
 * the view model's handlers as callbacks. Every edit, captcha refresh, agreement toggle and submit
 * goes back to the view model, and the screen only redraws what the new state holds. When the
 * state reports loggedIn, LoginRoute clears the flag and passes the session scope up through
 * onLoggedIn.
 */
package com.brasarex.app.feature.auth.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brasarex.app.R
import com.brasarex.app.core.legal.LegalAgreeRow
import com.brasarex.app.core.ui.component.CaptchaRow
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPasswordField
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.theme.SgTheme

import androidx.compose.runtime.LaunchedEffect

/**
 * Connects LoginViewModel to LoginScreen and turns the loggedIn flag into a single onLoggedIn call
 * that carries the session scope.
 */
@Composable
fun LoginRoute(
    onLoggedIn: (sessionScope: String) -> Unit,
    onNavigateRegister: () -> Unit,
    onNavigateForgotPassword: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the UI
    // gets no state updates while it is in the background.
    val state = viewModel.uiState.collectAsStateWithLifecycle()

    // The effect is keyed on loggedIn, so it restarts only when the flag changes value. If the
    // flag stays true across recompositions, the effect does not run again.
    LaunchedEffect(state.value.loggedIn) {
        if (state.value.loggedIn) {
            // 会话范围缺省时按 FULL 处理
            val s = state.value.sessionScope ?: "FULL"
            // The scope is read into s before consumeLoggedIn runs, so onLoggedIn gets the value
            // seen when the effect started, whatever consumeLoggedIn changes in the state.
            viewModel.consumeLoggedIn()
            onLoggedIn(s)
        }
    }

    LoginScreen(
        uiState = state.value,
        onUsernameChange = viewModel::onUsernameChange,
        onPasswordChange = viewModel::onPasswordChange,
        onCaptchaCodeChange = viewModel::onCaptchaCodeChange,
        onRefreshCaptcha = viewModel::refreshCaptcha,
        onAgreedToLegalChange = viewModel::onAgreedToLegalChange,
        onSubmit = viewModel::login,
        onNavigateRegister = onNavigateRegister,
        onNavigateForgotPassword = onNavigateForgotPassword,
    )
}

/**
 * Stateless, so it can be driven by any LoginUiState, as the preview does. TopAppBar needs the
 * experimental Material 3 opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    onUsernameChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onCaptchaCodeChange: (String) -> Unit,
    onRefreshCaptcha: () -> Unit,
    onAgreedToLegalChange: (Boolean) -> Unit,
    onSubmit: () -> Unit,
    onNavigateRegister: () -> Unit,
    onNavigateForgotPassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The Scaffold padding comes first so the content clears the top
    // bar, then the 16dp side margin, and verticalScroll comes last so the padding sits outside
    // the scrolling area.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.login_title)) })
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AuthBrandHero()
            SgCard {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SgTextField(
                    value = uiState.username,
                    onValueChange = onUsernameChange,
                    label = stringResource(R.string.login_username),
                    placeholder = stringResource(R.string.login_username_hint),
                )
                SgPasswordField(
                    value = uiState.password,
                    onValueChange = onPasswordChange,
                    label = stringResource(R.string.login_password),
                )
                // The captcha image comes in as a base64 string together with a loading flag.
                // Refreshing is left to the view model.
                CaptchaRow(
                    code = uiState.captchaCode,
                    onCodeChange = onCaptchaCodeChange,
                    imageBase64 = uiState.captchaImageBase64,
                    loading = uiState.captchaLoading,
                    onRefresh = onRefreshCaptcha,
                )
                LegalAgreeRow(
                    checked = uiState.agreedToLegal,
                    onCheckedChange = onAgreedToLegalChange,
                )
                // A null, empty or whitespace-only message shows nothing. For example, "  " fails
                // isNotBlank, so no error line and no gap appear.
                uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { msg ->
                    Text(
                        msg,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                    )
                }
                Spacer(Modifier.height(4.dp))
                // The submitting flag drives the button's loading parameter, and onSubmit goes
                // straight to the view model's login.
                SgPrimaryButton(
                    text = stringResource(R.string.login_submit),
                    onClick = onSubmit,
                    loading = uiState.submitting,
                )
                // SpaceBetween places the register link at the start edge and the forgot-password
                // link at the end edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextButton(onClick = onNavigateRegister) {
                        Text(stringResource(R.string.login_linkToRegister))
                    }
                    TextButton(onClick = onNavigateForgotPassword) {
                        Text(stringResource(R.string.login_linkToForgot))
                    }
                }
            }
            }
            // Sits inside the scrolling column, so the card keeps 24dp of space below it when
            // scrolled to the bottom.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Renders with a default LoginUiState and no-op callbacks, so no view model or Hilt setup is
 * needed.
 */
@Preview(showBackground = true)
@Composable
private fun LoginScreenPreview() {
    SgTheme {
        // 预览使用假状态，不依赖 ViewModel
        LoginScreen(
            uiState = LoginUiState(),
            onUsernameChange = {},
            onPasswordChange = {},
            onCaptchaCodeChange = {},
            onRefreshCaptcha = {},
            onAgreedToLegalChange = {},
            onSubmit = {},
            onNavigateRegister = {},
            onNavigateForgotPassword = {},
        )
    }
}
