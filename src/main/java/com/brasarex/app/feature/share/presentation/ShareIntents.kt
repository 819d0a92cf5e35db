/*
 * Opens the system share chooser for a plain text, as the stats screens hand on their share links
 * and share texts.
 */
package com.brasarex.app.feature.share.presentation

import android.content.Context
import android.content.Intent

object ShareIntents {

    /** Starts ACTION_SEND (text/plain) with [text], wrapped in a chooser titled [title]. */
    fun shareText(context: Context, title: String, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(send, title))
    }
}
