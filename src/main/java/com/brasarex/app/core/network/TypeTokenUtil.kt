/*
 * Builds the reflective type ApiResponse<T> for a given T, so Retrofit's Gson converter parses the
 * envelope around a call's success type.
 */
package com.brasarex.app.core.network

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object TypeTokenUtil {
    fun apiResponseOf(type: Type): Type = TypeToken.getParameterized(ApiResponse::class.java, type).type
}
