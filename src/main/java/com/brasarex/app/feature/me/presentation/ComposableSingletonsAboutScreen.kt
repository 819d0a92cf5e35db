package com.brasarex.app.feature.me.presentation

import androidx.compose.runtime.Composable

// About screen with a fixed sample version and no-op actions.
internal val aboutScreenSampleContent: @Composable () -> Unit = {
    AboutScreen("1.3.4", 8, {}, {}, {}, {}, {})
}
