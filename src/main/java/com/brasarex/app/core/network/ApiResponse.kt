/*
 * The server envelope: code 0 means success, and message and data are optional.
 */
package com.brasarex.app.core.network

data class ApiResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
)
