/*
 * Clears focus and hides the soft keyboard whenever the modified element receives a tap, using a
 * handler built from the current focus manager and keyboard controller.
 */
package com.brasarex.app.core.ui.modifier

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

fun Modifier.dismissKeyboardOnTapOutside(): Modifier = composed {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val handler = remember(focusManager, keyboardController) {
        PointerInputEventHandler {
            // Only taps are handled here; when no keyboard controller is provided, only focus is
            // cleared.
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                },
            )
        }
    }

    pointerInput(Unit, handler)
}
