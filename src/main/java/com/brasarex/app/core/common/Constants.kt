/*
 * App-wide constants of the network layer. isHiddenSystemError tells which server codes are
 * system failures whose text is not for users: those show AppException.NETWORK_MESSAGE instead.
 * Business codes (10xxx accounts/teams, 20xxx members, 30xxx matches) keep the server's message.
 */
package com.brasarex.app.core.common

object Constants {
    /** HTTP-style 5xx codes and the 5xxxx system range are hidden; every business code is shown. */
    fun isHiddenSystemError(code: Int): Boolean = code in 500..599 || code in 50000..59999
}
