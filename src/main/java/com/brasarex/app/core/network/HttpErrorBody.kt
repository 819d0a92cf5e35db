/*
 * The body of a non-2xx answer: the same {code, message} shape as the envelope, read by
 * parseHttpErrorBody.
 */
package com.brasarex.app.core.network

data class HttpErrorBody(val code: Int = 0, val message: String? = null)
