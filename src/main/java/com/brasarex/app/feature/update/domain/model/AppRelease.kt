/*
 * A release model in which every field is non-null, unlike the nullable ReleaseDto.
 */
package com.brasarex.app.feature.update.domain.model

data class AppRelease(
  val versionName: String,
  val versionCode: Long,
  val apkUrl: String,
  val force: Boolean,
  val changelog: List<String>,
)
