/*
 * The line the live screen shows for a failed load or action, and which failures a retry may fix.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.network.AppException
import java.io.IOException

/**
 * Transport failures (no connection, timeout, a reply that is not the API's) may pass when tried
 * again; a business error is the server's answer and does not.
 */
internal fun isRetryableError(error: Throwable): Boolean =
    error is AppException.Network || error is IOException

internal object NetworkMessages {
    /**
     * The network text for a failure a retry may fix, the server's message for a business error,
     * else the failure's own message.
     */
    fun liveLoadRuntimeFailure(error: Throwable): String =
        if (error is AppException || isRetryableError(error)) {
            error.toUserMessage()
        } else {
            error.message?.takeIf { it.isNotBlank() } ?: AppException.NETWORK_MESSAGE
        }
}
