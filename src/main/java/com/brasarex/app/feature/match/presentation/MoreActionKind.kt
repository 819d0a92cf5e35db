/*
 * Fixed set of kinds that each MoreActionItem carries.
 */
package com.brasarex.app.feature.match.presentation

enum class MoreActionKind {
    Pa,
    Bunt,
    SacFly,
    Wpk,
    Error,
    Fc,
    Dp,
    Tp,
    Coming,
}
