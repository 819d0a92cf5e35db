/*
 * The register form. RegisterRoute collects RegisterViewModel's state, shows its error toasts and,
 * once the account is created, hands the e-mail up so navigation opens the verification step.
 * RegisterScreen is stateless: username, display name, e-mail, phone, password, the captcha and
 * the legal agreement, then submit.
 */
package com.brasarex.app.feature.auth.presentation

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.legal.LegalAgreeRow
import com.brasarex.app.core.ui.component.CaptchaRow
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPasswordField
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.bgPage
import androidx.compose.foundation.background

/**
 * Connects RegisterViewModel to the stateless RegisterScreen. This layer runs the side effects:
 * navigating once registration succeeds and showing toasts.
 */
@Composable
fun RegisterRoute(
    onRegistered: (email: String) -> Unit,
    onNavigateLogin: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so no
    // state is gathered while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect restarts whenever registeredEmail changes. consumeRegistered is called before
    // onRegistered, and the captured local email is what gets handed up.
    LaunchedEffect(state.registeredEmail) {
        state.registeredEmail?.let { email ->
            viewModel.consumeRegistered()
            onRegistered(email)
        }
    }
    // The key is the message text itself. Each new non-null message shows a toast, but the same
    // text twice in a row does not restart the effect.
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    // The arguments are positional and must follow RegisterScreen's parameter order. Many of them
    // share the type (String) -> Unit, so a swap would still compile. onNavigateLogin fills both
    // onNavigateLogin and onBack, so the back arrow and the login link do the same thing.
    RegisterScreen(
        state,
        viewModel::onUsernameChange,
        viewModel::onDisplayNameChange,
        viewModel::onEmailChange,
        viewModel::onPhoneChange,
        viewModel::onPasswordChange,
        viewModel::onCaptchaCodeChange,
        viewModel::onAgreedToLegalChange,
        viewModel::refreshCaptcha,
        viewModel::register,
        onNavigateLogin,
        onNavigateLogin,
    )
}

/**
 * Holds no state: every value comes from uiState, and every edit goes back out through a callback.
 */
@Composable
fun RegisterScreen(
    uiState: RegisterUiState,
    onUsernameChange: (String) -> Unit,
    onDisplayNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onCaptchaCodeChange: (String) -> Unit,
    onAgreedToLegalChange: (Boolean) -> Unit,
    onRefreshCaptcha: () -> Unit,
    onSubmit: () -> Unit,
    onNavigateLogin: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The top bar sits outside the scrolling column, so it stays fixed while the form scrolls
    // under it.
    Column(modifier.fillMaxSize().background(bgPage)) {
        SgTopBar(title = stringResource(R.string.register_title), onBack = onBack)
        // verticalScroll lets the whole form scroll when the keyboard or a short screen leaves too
        // little height. The padding comes before it, so the side insets do not scroll.
        Column(
            Modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
        ) {
            AuthBrandHero()
            SgCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SgTextField(uiState.username, onUsernameChange, label = stringResource(R.string.register_username))
                    SgTextField(uiState.displayName, onDisplayNameChange, label = stringResource(R.string.account_display_name))
                    // The Email and Phone keyboard types only change the soft keyboard layout;
                    // they do not check the input.
                    SgTextField(
                        uiState.email, onEmailChange, label = stringResource(R.string.register_email),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    )
                    SgTextField(
                        uiState.phone, onPhoneChange, label = stringResource(R.string.account_phone),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    )
                    // The password label reuses the login screen's string.
                    SgPasswordField(uiState.password, onPasswordChange, label = stringResource(R.string.login_password))
                    // CaptchaRow gets the base64 image and loading flag from state, and its
                    // refresh action calls refreshCaptcha on the view model.
                    CaptchaRow(
                        code = uiState.captchaCode,
                        onCodeChange = onCaptchaCodeChange,
                        imageBase64 = uiState.captchaImageBase64,
                        loading = uiState.isCaptchaLoading,
                        onRefresh = onRefreshCaptcha,
                    )
                    LegalAgreeRow(checked = uiState.agreedToLegal, onCheckedChange = onAgreedToLegalChange)
                    // isRegistering drives the button's loading look while the request runs.
                    SgPrimaryButton(
                        text = stringResource(R.string.register_submit),
                        onClick = onSubmit,
                        loading = uiState.isRegistering,
                    )
                    // registerGoLoginText is passed as the button's RowScope content lambda.
                    TextButton(onClick = onNavigateLogin, content = registerGoLoginText)
                }
            }
            // The spacer leaves 24dp under the card at the end of the scroll.
            Spacer(Modifier.height(24.dp))
        }
    }
}
