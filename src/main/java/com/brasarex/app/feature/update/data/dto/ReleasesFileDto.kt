/*
 * Models the release file's top level, holding just an optional latest entry.
 */
package com.brasarex.app.feature.update.data.dto

import androidx.annotation.Keep

@Keep
data class ReleasesFileDto(
  val latest: ReleaseDto? = null,
)
