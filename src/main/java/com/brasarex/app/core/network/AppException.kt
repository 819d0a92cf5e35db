/*
 * The sealed error type that the network layer throws. Business keeps the server code and the
 * message to display, while Network covers transport failures and error bodies that cannot be
 * parsed, and both fall back to NETWORK_MESSAGE.
 */
package com.brasarex.app.core.network

sealed class AppException(message: String, cause: Throwable? = null) : Exception(message, cause) {

    /** 业务错误：后端返回 code ≠ 0 或缺少 data */
    class Business(val code: Int, message: String) : AppException(message)

    /**
     * 网络异常（无法连接、超时等）
     * 统一文案「网络异常，请稍后重试」，不向用户暴露底层 HTTP 细节
     *
     * 触发来源：
     * - IOException 等 Transport 异常
     * - HttpException 但 errorBody 无法解析为统一 ApiResponse 格式（如网关 HTML 页）
     */
    class Network(
        message: String = NETWORK_MESSAGE,
        cause: Throwable? = null
    ) : AppException(message, cause)

    companion object {
        const val NETWORK_MESSAGE = "网络异常，请稍后重试"
    }
}
