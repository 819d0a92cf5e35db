package com.brasarex.app.feature.match.presentation

/** 临场补一人出错时的处理决策。 */
internal enum class TempAddDecision { RetryVersion, VersionConflictAgain, JerseyTaken, PassThrough }
