/*
 * Enumerates the hit kinds a flight can have: Single, Double, Triple and HomeRun.
 */
package com.brasarex.app.feature.match.presentation

enum class HitFlightKind { Single, Double, Triple, HomeRun }
