/*
 * Pairs a fromBase value with an action value, both unconstrained strings.
 */
package com.brasarex.app.feature.match.domain.model

data class FcRunnerAction(
    val fromBase: String,
    val action: String
)
