/*
 * Renders the match result page and owns its short-lived UI state: retry count, delete-dialog and
 * share-sheet visibility, a held poster bitmap, a pending snackbar message, a share-busy flag and
 * the selected abbreviation kind. The Scaffold draws the page from uiState and hands state holders
 * to its top bar and body. Those can set the flags that decide whether the share sheet and delete
 * dialog, composed after the Scaffold, appear. Share actions get pre-resolved strings, the
 * coroutine scope and the state holders, so they can call onLoadPoster asynchronously and report
 * back through shareNotice, which the snackbar effect consumes.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.theme.bgPage

/**
 * Every callback except onRetry and onBack has a default: the plain ones do nothing, and
 * onLoadPoster returns a null bitmap with an empty list. This lets the screen be shown without
 * delete, poster or scorecard support.
 */
@Composable
fun ResultScreen(
    uiState: ResultUiState,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onDeleteMatch: () -> Unit = {},
    onLoadPoster: suspend () -> ResultPosterExtras = { ResultPosterExtras(null, emptyList()) },
    onOpenScorecard: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Each holder is remembered so it survives recomposition. The holder objects are passed down,
    // not their values, so child lambdas can write state that this function reads.
    val retryCount = remember { mutableIntStateOf(0) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showShareSheet = remember { mutableStateOf(false) }
    val fullPoster = remember { mutableStateOf<Bitmap?>(null) }
    val shareNotice = remember { mutableStateOf<String?>(null) }
    val shareBusy = remember { mutableStateOf(false) }
    val activeAbbrKind = remember { mutableStateOf<ResultAbbrKind?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Text is resolved here because stringResource is composable and cannot be called from click
    // handlers or coroutines.
    val statsSheetSaved = stringResource(R.string.stats_sheet_saved)
    val statsSheetSaveFailed = stringResource(R.string.stats_sheet_save_failed)
    val wechatMissing = stringResource(R.string.result_share_wechat_missing)
    val qqMissing = stringResource(R.string.result_share_qq_missing)
    val shareOpenFailed = stringResource(R.string.result_share_open_failed)
    val shareSaving = stringResource(R.string.result_share_saving)
    val sharePreparing = stringResource(R.string.result_share_preparing)

    // Runs on first composition and again whenever retryCount changes, for example from 0 to 1,
    // clearing any selected abbreviation kind.
    LaunchedEffect(retryCount.intValue) { activeAbbrKind.value = null }

    // Keyed on the message itself. showSnackbar suspends until the snackbar goes away, and then
    // the notice is cleared. That restarts the effect, which returns at once on null. A different
    // message set earlier cancels the running effect and shows the new one. Setting the same
    // string again while it is still pending does not restart it.
    LaunchedEffect(shareNotice.value) {
        val message = shareNotice.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        shareNotice.value = null
    }

    val matchId = uiState.result?.match?.matchId
    // Drops the held poster whenever the match id or either logo changes, so a bitmap built from
    // older data is not reused.
    LaunchedEffect(matchId, uiState.homeLogo, uiState.awayLogo) { fullPoster.value = null }

    Scaffold(
        modifier = modifier,
        topBar = { ResultScreen_lambda_43(onBack, uiState, showDeleteDialog) },
        snackbarHost = { ResultScreen_lambda_44(snackbarHostState) },
        containerColor = bgPage,
    ) { paddingValues ->
        ResultScreen_lambda_102(
            uiState,
            onRetry,
            retryCount,
            onOpenScorecard,
            activeAbbrKind,
            onBack,
            showShareSheet,
            paddingValues,
        )
    }

    // The sheet exists only while showShareSheet is true. Its handlers are remembered and rebuilt
    // only when one of their listed keys changes.
    if (showShareSheet.value) {
        // Has no keys because it captures only a remembered holder, which stays the same object
        // across recompositions.
        val onDismiss = remember { { ResultScreen_lambda_105_lambda_104(showShareSheet) } }
        // shareBusy, shareNotice, showShareSheet and fullPoster are not keys, since remember
        // returns the same holder objects every time. Listing the values the lambda captures keeps
        // it from using a stale uiState or context.
        val onSave = remember(
            uiState,
            context,
            wechatMissing,
            qqMissing,
            scope,
            statsSheetSaved,
            statsSheetSaveFailed,
            shareOpenFailed,
            shareSaving,
            sharePreparing,
            onLoadPoster,
        ) {
            {
                ResultScreen_lambda_107_lambda_106(
                    uiState,
                    context,
                    wechatMissing,
                    qqMissing,
                    scope,
                    shareOpenFailed,
                    shareSaving,
                    sharePreparing,
                    shareBusy,
                    shareNotice,
                    showShareSheet,
                    fullPoster,
                    statsSheetSaved,
                    statsSheetSaveFailed,
                    onLoadPoster,
                )
            }
        }
        val onShareWeChat = remember(
            uiState,
            context,
            wechatMissing,
            qqMissing,
            scope,
            statsSheetSaved,
            statsSheetSaveFailed,
            shareOpenFailed,
            shareSaving,
            sharePreparing,
            onLoadPoster,
        ) {
            {
                ResultScreen_lambda_109_lambda_108(
                    uiState,
                    context,
                    wechatMissing,
                    qqMissing,
                    scope,
                    shareOpenFailed,
                    shareSaving,
                    sharePreparing,
                    shareBusy,
                    shareNotice,
                    showShareSheet,
                    fullPoster,
                    statsSheetSaved,
                    statsSheetSaveFailed,
                    onLoadPoster,
                )
            }
        }
        val onShareQq = remember(
            uiState,
            context,
            wechatMissing,
            qqMissing,
            scope,
            statsSheetSaved,
            statsSheetSaveFailed,
            shareOpenFailed,
            shareSaving,
            sharePreparing,
            onLoadPoster,
        ) {
            {
                ResultScreen_lambda_111_lambda_110(
                    uiState,
                    context,
                    wechatMissing,
                    qqMissing,
                    scope,
                    shareOpenFailed,
                    shareSaving,
                    sharePreparing,
                    shareBusy,
                    shareNotice,
                    showShareSheet,
                    fullPoster,
                    statsSheetSaved,
                    statsSheetSaveFailed,
                    onLoadPoster,
                )
            }
        }
        ResultShareSheet(
            onDismiss = onDismiss,
            onSave = onSave,
            onShareWeChat = onShareWeChat,
            onShareQq = onShareQq,
        )
    }

    // Only the confirm button is given onDeleteMatch. All three dialog actions receive the
    // showDeleteDialog holder.
    if (showDeleteDialog.value) {
        SgAlertDialog(
            onDismissRequest = remember(uiState) {
                { ResultScreen_lambda_113_lambda_112(uiState, showDeleteDialog) }
            },
            confirmButton = { ResultScreen_lambda_116(onDeleteMatch, uiState, showDeleteDialog) },
            dismissButton = { ResultScreen_lambda_119(uiState, showDeleteDialog) },
            title = { Text(stringResource(R.string.result_delete_confirm_title)) },
            text = { Text(stringResource(R.string.result_delete_confirm_message)) },
        )
    }
}
