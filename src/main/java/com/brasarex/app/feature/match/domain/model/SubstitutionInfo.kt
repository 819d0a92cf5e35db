/*
 * Describes a substitution whose kind defaults to DEFENSE, with optional player details.
 */
package com.brasarex.app.feature.match.domain.model

/** Substitution metadata. */
data class SubstitutionInfo(
    val kind: String = "DEFENSE",
    val position: String? = null,
    val inMatchPlayerId: Long? = null,
    val outMatchPlayerId: Long? = null,
    val inJerseyNumber: String? = null,
    val inName: String? = null,
) {
    /**
     * Trims and uppercases the position first, so " p " counts as a pitcher change, while a null
     * position gives false.
     */
    val isPitcherChange: Boolean get() = position?.trim()?.uppercase() == "P"
}
