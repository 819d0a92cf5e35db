/*
 * Lets Retrofit methods declared as Call<Result<T>> read ApiResponse<T> JSON without ever seeing a
 * failed Response or onFailure. The factory matches the return type and creates an adapter that
 * asks Retrofit to convert ApiResponse<T>. The wrapping call forwards control operations to the
 * real call and maps every outcome to Result.Success or Result.Error inside a successful Response.
 * The message rules match ApiCall, so callers of either path show the same text.
 */
package com.brasarex.app.core.network

import com.brasarex.app.core.common.Constants
import com.brasarex.app.core.common.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Retrofit 调用适配工厂：将 [Call]<[ApiResponse]<T>> 适配为 [Call]<[Result]<T>>
 *
 * 非 2xx 响应从 errorBody 解析统一 [ApiResponse] 结构，映射为
 * `Result.Error(message, code)`；网络/解析异常映射为 `Result.Error(AppException.NETWORK_MESSAGE)`
 */
class ApiResultCallAdapterFactory private constructor() : CallAdapter.Factory() {

    /**
     * Returns null for anything that is not Call<Result<...>>, which lets Retrofit try the next
     * factory. For example, Call<Result<User>> produces an adapter whose successType is User.
     */
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        // A bare Call or Result without a type argument is a declaration error and fails at once
        // with IllegalStateException.
        check(returnType is ParameterizedType) { "Call return type must be parameterized" }
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != Result::class.java) return null
        check(callType is ParameterizedType) { "Result must be parameterized as Result<Foo>" }
        val responseType = getParameterUpperBound(0, callType)
        // The Any type argument only satisfies the constructor; the real body type is carried in
        // responseType.
        return ApiResultCallAdapter<Any>(responseType)
    }

    private class ApiResultCallAdapter<R>(private val successType: Type) :
        CallAdapter<ApiResponse<R>, Call<Result<R>>> {

        /**
         * Retrofit uses this type to pick the body converter, so it parses the envelope around
         * successType.
         */
        override fun responseType(): Type = TypeTokenUtil.apiResponseOf(successType)

        override fun adapt(call: Call<ApiResponse<R>>): Call<Result<R>> = ApiResultCall(call)
    }

    /**
     * Cancellation, cloning, request and timeout all go straight to the wrapped call; only the
     * results are changed.
     */
    private class ApiResultCall<R>(private val delegate: Call<ApiResponse<R>>) : Call<Result<R>> {

        override fun enqueue(callback: Callback<Result<R>>) {
            delegate.enqueue(object : Callback<ApiResponse<R>> {
                override fun onResponse(
                    call: Call<ApiResponse<R>>,
                    response: Response<ApiResponse<R>>
                ) {
                    // Every outcome arrives through onResponse as Response.success, so callers
                    // read the Result instead of checking isSuccessful.
                    callback.onResponse(this@ApiResultCall, Response.success(mapResponse(response)))
                }

                // Any throwable from the wrapped call becomes Result.Error with NETWORK_MESSAGE
                // and that throwable as cause, and callback.onFailure is never invoked.
                override fun onFailure(call: Call<ApiResponse<R>>, t: Throwable) {
                    callback.onResponse(
                        this@ApiResultCall,
                        Response.success(
                            Result.Error(
                                message = AppException.NETWORK_MESSAGE,
                                cause = t
                            )
                        )
                    )
                }
            })
        }

        override fun isExecuted(): Boolean = delegate.isExecuted

        /**
         * The clone wraps a clone of the real call, so the copy keeps the same mapping and can be
         * executed again.
         */
        override fun clone(): Call<Result<R>> = ApiResultCall(delegate.clone())

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun cancel() = delegate.cancel()

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()

        /**
         * Like enqueue, exceptions from execute, IOException included, come back as a Result.Error
         * instead of propagating.
         */
        override fun execute(): Response<Result<R>> = try {
            Response.success(mapResponse(delegate.execute()))
        } catch (e: Throwable) {
            Response.success(Result.Error(AppException.NETWORK_MESSAGE, cause = e))
        }

        /**
         * For a non-2xx response, a 400 with body {"code":1001,"message":"x"} gives
         * Result.Error("x", 1001), as long as 1001 is not a hidden code. An HTML gateway page
         * gives NETWORK_MESSAGE with no code.
         */
        private fun mapResponse(response: Response<ApiResponse<R>>): Result<R> = if (!response.isSuccessful) {
            // 非 2xx 响应：errorBody 可能为统一 ApiResponse JSON，解析后输出 message+code；
            //              解析不到则回退 NETWORK_MESSAGE
            val raw = runCatching { response.errorBody()?.string() }.getOrNull()
            val business = parseHttpErrorBody(raw)
            if (business != null) {
                // parseHttpErrorBody always sets a message; the elvis is there only because
                // Throwable.message is nullable.
                Result.Error(business.message ?: AppException.NETWORK_MESSAGE, business.code)
            } else {
                Result.Error(AppException.NETWORK_MESSAGE)
            }
        } else {
            // A 2xx response with no body, such as a 204, falls through to the last elvis and
            // becomes NETWORK_MESSAGE with no code.
            response.body()?.let { body ->
                if (body.code == 0) {
                    // Code 0 without data gives an error with code 0 and the raw server message,
                    // which does not go through the hidden-code check.
                    body.data?.let { Result.Success(it) } ?: Result.Error(
                        body.message ?: AppException.NETWORK_MESSAGE,
                        code = body.code
                    )
                } else {
                    // This is the same hidden-code and blank-message rule that unwrap and
                    // parseHttpErrorBody use.
                    val mappedMessage = if (Constants.isHiddenSystemError(body.code)) {
                        AppException.NETWORK_MESSAGE
                    } else {
                        body.message?.takeIf { it.isNotBlank() } ?: AppException.NETWORK_MESSAGE
                    }
                    Result.Error(
                        message = mappedMessage,
                        code = body.code
                    )
                }
            } ?: Result.Error(AppException.NETWORK_MESSAGE)
        }
    }

    companion object {
        /**
         * The constructor is private, so instances come only from create.
         */
        fun create(): ApiResultCallAdapterFactory = ApiResultCallAdapterFactory()
    }
}
