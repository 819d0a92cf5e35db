/*
 * Sorts an error from adding a temporary player into a TempAddDecision; only AppException.Business
 * errors are examined, and every other throwable passes through.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.core.network.AppException

/**
 * 临场补一人：把后端错误归类为处理决策。
 * 30002 版本冲突→重试一次，再冲突则报错 / 30005 且文案含同侧背号重复→背号已占用；其余透传。
 */
internal const val JERSEY_DUPLICATE_SERVER_MESSAGE = "同侧背号重复"

internal fun classifyTempAdd(error: Throwable, alreadyRetriedVersion: Boolean): TempAddDecision {
    val business = error as? AppException.Business ?: return TempAddDecision.PassThrough
    return when {
        // A version conflict retries only once: when the caller passes alreadyRetriedVersion as
        // true, a second 30002 becomes VersionConflictAgain.
        business.code == 30002 -> if (alreadyRetriedVersion) TempAddDecision.VersionConflictAgain else TempAddDecision.RetryVersion
        // A null message is treated as empty, so a 30005 error without the duplicate-jersey text
        // falls through to PassThrough.
        business.code == 30005 && (business.message ?: "").contains(JERSEY_DUPLICATE_SERVER_MESSAGE) -> TempAddDecision.JerseyTaken
        else -> TempAddDecision.PassThrough
    }
}
