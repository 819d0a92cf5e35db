/*
 * Models the rows of the manager picker as selectable choices, section headings and a single
 * no-match placeholder, and each row exposes a key for the list.
 */
package com.brasarex.app.feature.team.presentation

/**
 * A row in the manager picker list.
 */
internal sealed interface ManagerEntry {
    /** Stable key of the row. */
    val key: String

    /** One selectable row; `membershipId` may be null. */
    data class Choice(
        override val key: String,
        val membershipId: Long?,
        val title: String,
        val mark: PickMark?,
        val selected: Boolean,
        val enabled: Boolean,
        val radio: Boolean,
        val edge: GroupEdge,
    ) : ManagerEntry

    /** Section label. */
    data class Heading(val title: String) : ManagerEntry {
        /**
         * The key is built from the title, so a title of "Coaches" gives "heading-Coaches", and
         * two headings with the same title share a key.
         */
        override val key: String = "heading-$title"
    }

    /** Placeholder row shown when nothing matches. */
    data object NoMatch : ManagerEntry {
        override val key: String = "no-match"
    }
}
