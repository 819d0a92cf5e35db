/*
 * Holds one release entry as parsed, with every field nullable and defaulting to null.
 */
package com.brasarex.app.feature.update.data.dto

import androidx.annotation.Keep

@Keep
data class ReleaseDto(
  val version: String? = null,
  val versionCode: Long? = null,
  val apkUrl: String? = null,
  val force: Boolean? = null,
  val changelog: List<String>? = null,
)
