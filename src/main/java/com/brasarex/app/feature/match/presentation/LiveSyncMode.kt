/*
 * Sync states of the live screen: connecting, SSE, polling and summary.
 */
package com.brasarex.app.feature.match.presentation

enum class LiveSyncMode {
  CONNECTING,
  SSE,
  POLLING,
  SUMMARY,
}
