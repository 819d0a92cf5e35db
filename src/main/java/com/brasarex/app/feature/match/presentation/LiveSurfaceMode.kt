/*
 * Two display modes for the live surface: field and zone.
 */
package com.brasarex.app.feature.match.presentation

enum class LiveSurfaceMode {
  FIELD,
  ZONE,
}
