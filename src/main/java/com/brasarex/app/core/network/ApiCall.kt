/*
 * Converts the server envelope and transport failures into AppException. unwrap checks an already
 * parsed ApiResponse, parseHttpErrorBody reads a non-2xx body into a Business error, and
 * mapHttpException falls back to Network when that body is not the envelope format. runApi wraps a
 * call: it rethrows AppException unchanged, maps HttpException and IOException, and lets every
 * other exception through.
 */
package com.brasarex.app.core.network

import com.google.gson.Gson
import com.brasarex.app.core.common.Constants
import java.io.IOException
import retrofit2.HttpException

/** 成功分支：{ code=0, data } → T，不匹配抛 [AppException.Business] */
fun <T> ApiResponse<T>.unwrap(): T = when {
    // Code 0 with null data still throws Business, and that exception carries code 0.
    code == 0 -> data ?: throw AppException.Business(code, message ?: AppException.NETWORK_MESSAGE)
    else -> throw AppException.Business(
        code = code,
        message = if (Constants.isHiddenSystemError(code)) AppException.NETWORK_MESSAGE
        else message?.takeIf { it.isNotBlank() } ?: AppException.NETWORK_MESSAGE
    )
}

/** 将 HTTP 4xx/5xx 的响应体解析为业务异常（若响应体非统一格式则降级为网络异常） */
fun mapHttpException(e: HttpException): AppException {
    // If reading the error body throws, the failure becomes null, and the result is the Network
    // fallback.
    val raw = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
    return parseHttpErrorBody(raw) ?: AppException.Network(cause = e)
}

fun parseHttpErrorBody(raw: String?): AppException.Business? {
    if (raw.isNullOrBlank()) return null
    return runCatching { gson.fromJson(raw, HttpErrorBody::class.java) }.getOrNull()?.let { body ->
        when {
            // A body that parses but has code 0 does not count as a business error, so the caller
            // falls back to Network.
            body.code == 0 -> null
            else -> {
                // Codes for which Constants.isHiddenSystemError returns true show NETWORK_MESSAGE
                // instead of the server text, and blank server messages do the same.
                val mappedMessage = if (Constants.isHiddenSystemError(body.code)) {
                    AppException.NETWORK_MESSAGE
                } else {
                    body.message?.takeIf { it.isNotBlank() } ?: AppException.NETWORK_MESSAGE
                }
                AppException.Business(body.code, mappedMessage)
            }
        }
    }
}

/**
 * A single Gson instance that every function in this file uses.
 */
private val gson = Gson()

/**
 * 统一异常边界：HTTP/网络异常映射为 [AppException.Business] 或 [AppException.Network]
 *
 * Retrofit 在传统 Call 适配下，HTTP 4xx/5xx 会抛 [HttpException] 而不返回 Response，
 * 此处捕获后解析 errorBody 得到统一 JSON 格式，再按 [ApiResponse] 语义转换
 */
inline fun <T> runApi(block: () -> T): T = try {
    block()
} catch (e: AppException) {
    // Errors already mapped inside block, such as the ones unwrap throws, pass through without
    // being wrapped again.
    throw e
} catch (e: HttpException) {
    throw mapHttpException(e)
} catch (e: IOException) {
    // A timeout or an unreachable host becomes Network, with the original exception kept as cause.
    throw AppException.Network(cause = e)
}
