/*
 * Carries WeChat bind outcomes to a suspended waiter: the offer methods enqueue without
 * suspending, and awaitResult takes results oldest first. For that reason, clearPending must run
 * before a new attempt, or awaitResult returns a stale result.
 */
package com.brasarex.app.core.wechat

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.Channel

/**
 * 传递微信绑定结果的桥：一端投递临时码或失败，另一端通过 [awaitResult] 等待。
 * 通道带缓冲，在开始等待前投递的结果也会保留。
 */
@Singleton
class WechatBindBridge @Inject constructor() {

    private val channel = Channel<Result<String>>(Channel.BUFFERED)

    /** 丢弃所有尚未取走的结果。 */
    fun clearPending() {
        while (channel.tryReceive().isSuccess) {}
    }

    fun offerCode(code: String) {
        val c = code.trim()
        // A blank code is turned into a failure, so a waiter never receives an empty code.
        if (c.isEmpty()) {
            offerFailure(IllegalStateException("empty code"))
            return
        }
        channel.trySend(Result.success(c))
    }

    fun offerFailure(error: Throwable) {
        channel.trySend(Result.failure(error))
    }

    suspend fun awaitResult(): Result<String> = channel.receive()
}
