package com.brasarex.app.feature.match.domain.usecase

/** Preset zone-side templates for a play diagram. */
public enum class ZoneSidePreset { RECT, FIRST_BASE, THIRD_BASE }
