/*
 * The extension form of mapHttpException that the repositories call. It sits in its own file
 * because both forms would otherwise compile to the same JVM method in ApiCall's facade.
 */
package com.brasarex.app.core.network

import retrofit2.HttpException

fun HttpException.mapHttpException(): AppException = mapHttpException(this)
