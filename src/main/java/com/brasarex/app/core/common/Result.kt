/*
 * The outcome type of Retrofit calls declared as Call<Result<T>> (see ApiResultCallAdapterFactory):
 * Success carries the unwrapped data, Error the message to show plus the server code and cause.
 */
package com.brasarex.app.core.common

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val message: String, val code: Int? = null, val cause: Throwable? = null) : Result<Nothing>()
}
