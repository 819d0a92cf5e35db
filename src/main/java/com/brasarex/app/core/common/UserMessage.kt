/*
 * Turns any failure into the one line a screen shows. AppException already carries its mapped
 * message; a raw HttpException is mapped through the envelope rules; transport failures and
 * anything unexpected read as the generic network message.
 */
package com.brasarex.app.core.common

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import retrofit2.HttpException

fun Throwable.toUserMessage(): String = when (this) {
    is AppException -> message ?: AppException.NETWORK_MESSAGE
    is HttpException -> mapHttpException(this).message ?: AppException.NETWORK_MESSAGE
    else -> AppException.NETWORK_MESSAGE
}
