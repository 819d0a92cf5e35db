/*
 * One-shot feedback events for inserting a batter; each carries a token so two identical events in
 * a row still differ.
 */
package com.brasarex.app.feature.match.presentation

/** 一次性反馈；用 [token] 区分连续的相同反馈。 */
sealed interface InsertBatterFeedback {
    val token: Int

    data class JerseyTaken(override val token: Int) : InsertBatterFeedback

    data class RechooseOrder(
        override val token: Int,
        val playerId: Long,
    ) : InsertBatterFeedback

    data class RefreshRetry(override val token: Int) : InsertBatterFeedback
}
