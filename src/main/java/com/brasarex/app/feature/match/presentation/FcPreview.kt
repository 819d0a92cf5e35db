package com.brasarex.app.feature.match.presentation

/**
 * Preview of the bases after a play. [occupants]: base -> resulting occupants;
 * [outs] is the resulting out count and [conflict] flags a collision on the bases.
 */
internal data class FcPreview(
  val occupants: Map<String, List<FcPreviewPerson>>,
  val outs: Int,
  val conflict: Boolean,
)
