/*
 * Holds reusable composable blocks for the account screen: cancel and confirm button labels,
 * titles and messages for two WeChat dialogs, a muted placeholder for an unset position, and a
 * sample rendering of AccountScreen. Each block is a lambda stored once in an object field, so
 * every use shares the same instance. Texts come from stringResource when composed, so they follow
 * the current locale.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral700

internal object `ComposableSingletons$AccountScreenKt` {
    /**
     * The RowScope receiver lets this block fill a button's content slot.
     */
    val `lambda$_737988719`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_cancel))
    }
    val `lambda$_510767729`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_confirm))
    }
    /**
     * A plain no-receiver block fits a dialog title or text slot rather than a button.
     */
    val `lambda$_1215224514`: @Composable () -> Unit = {
        Text(stringResource(R.string.account_wechat_unavailable_title))
    }
    val `lambda$1274239487`: @Composable () -> Unit = {
        Text(stringResource(R.string.account_wechat_unavailable_message))
    }
    /**
     * Same content as the confirm block above, but a separate instance.
     */
    val `lambda$1129389112`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_confirm))
    }
    val `lambda$304668693`: @Composable () -> Unit = {
        Text(stringResource(R.string.account_wechat_unbind_title))
    }
    val `lambda$191058198`: @Composable () -> Unit = {
        Text(stringResource(R.string.account_wechat_unbind_message))
    }
    /**
     * Uses neutral700 at 14.sp so the missing position reads as secondary text.
     */
    val `lambda$156905577`: @Composable () -> Unit = {
        Text(
            stringResource(R.string.account_position_unset),
            color = neutral700,
            fontSize = 14.sp
        )
    }

    // Preview content with sample account data and no-op callbacks.
    val `lambda$_1941809982`: @Composable () -> Unit = {
        AccountScreen(
            AccountUiState(
                isLoading = false,
                name = "\u738b\u660e",
                phone = "138****5678",
                avatarText = "SS",
                wechatBound = false,
                nickname = "\u738b\u660e"
            ),
            {},
            {},
            {},
            { _: String? -> },
            {},
            {},
            onLogoutClick = {},
            onDeleteAccountClick = {},
            onDismissDialog = {}
        )
    }
}
