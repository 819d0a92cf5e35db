/*
 * Holds two shared sample lambdas for OutSheetContent that differ in the third argument and in
 * whether a fourth argument, 9, is passed.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.Composable

/**
 * Shared instances of the composable lambdas showing sample [OutSheetContent] variants.
 * The (String, String) callbacks are no-ops.
 */
internal object ComposableSingletonsOutSheet {

    @JvmField
    val firstLambda: @Composable () -> Unit =
        { OutSheetContent(true, { _, _ -> }, false) }

    @JvmField
    val secondLambda: @Composable () -> Unit =
        { OutSheetContent(true, { _, _ -> }, true, 9) }
}
