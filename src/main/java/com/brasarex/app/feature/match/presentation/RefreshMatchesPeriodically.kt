/*
 * Refreshes the view model at once, then again every 25 to 27 seconds, in a loop that ends only
 * when the calling coroutine is cancelled.
 */
package com.brasarex.app.feature.match.presentation

import kotlin.random.Random
import kotlinx.coroutines.delay

suspend fun refreshMatchesPeriodically(viewModel: MatchesViewModel) {
    while (true) {
        viewModel.refresh()
        // 刷新间隔：25 ~ 27 秒内随机
        delay(25_000L + Random.nextLong(2001L))
    }
}
