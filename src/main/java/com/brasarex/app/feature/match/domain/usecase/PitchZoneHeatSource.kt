package com.brasarex.app.feature.match.domain.usecase

/**
 * Whether pitch zone heat comes from recorded pitches or a synthesized fallback.
 */
enum class PitchZoneHeatSource { REAL, SYNTH }
