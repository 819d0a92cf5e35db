/*
 * Sync states of the live screen: connecting, SSE, polling, summary, and a stream refused as
 * incompatible with this app version.
 */
package com.brasarex.app.feature.match.presentation

enum class LiveSyncMode {
  CONNECTING,
  SSE,
  POLLING,
  SUMMARY,
  INCOMPATIBLE,
}
