/*
 * Lists the three match rule sets that the presentation layer shows and sends.
 */
package com.brasarex.app.feature.match.presentation

/**
 * Rule-specific config. api = API value (BASEBALL/SOFTBALL/SLOWPITCH), label = UI copy.
 */
enum class MatchRuleCode(val api: String, val label: String) {
    /**
     * Each api string equals its constant's name.
     */
    BASEBALL("BASEBALL", "棒球"),
    SOFTBALL("SOFTBALL", "垒球"),
    SLOWPITCH("SLOWPITCH", "慢垒"),
}
