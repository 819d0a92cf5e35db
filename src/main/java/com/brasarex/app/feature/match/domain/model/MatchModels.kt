/*
 * Formats a batting rate as three decimals with no leading zero, as baseball scoreboards show it.
 */
package com.brasarex.app.feature.match.domain.model

internal fun formatBattingRate(value: Double?): String {
    if (value == null) return ".---"
    if (value >= 1.0) return String.format(java.util.Locale.US, "%.3f", value)
    // For example, 0.3456 rounds to 346 and gives ".346", 0.9996 rounds to 1000 and is clamped to
    // ".999", and a negative value gives ".000".
    val millis = kotlin.math.round(value * 1000).toInt().coerceIn(0, 999)
    return String.format(java.util.Locale.US, ".%03d", millis)
}
