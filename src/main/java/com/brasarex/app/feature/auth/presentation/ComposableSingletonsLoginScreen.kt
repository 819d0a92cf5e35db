/*
 * Top-level composable lambdas for login, each built once and reused wherever passed: a title bar,
 * two brand-coloured 13sp link labels, and a preview rendering LoginScreen with default state and
 * empty callbacks.
 */
package com.brasarex.app.feature.auth.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.brand

internal val loginTopBar: @Composable () -> Unit = {
        SgTopBar(stringResource(R.string.login_title))
    }

/**
 * The RowScope receiver lets this label sit directly in a row-shaped content slot, such as a
 * Material button's.
 */
internal val loginGoRegisterText: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.login_go_register),
                color = brand,
                fontSize = 13.sp
            )
        }

/**
 * Uses the same colour and size as the register link, so the two links match.
 */
internal val loginForgotPasswordText: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.login_forgot_password),
                color = brand,
                fontSize = 13.sp
            )
        }

// Preview content: default state with no-op callbacks.
internal val loginPreviewContent: @Composable () -> Unit = {
        LoginScreen(
    LoginUiState(),
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {}
)
}
