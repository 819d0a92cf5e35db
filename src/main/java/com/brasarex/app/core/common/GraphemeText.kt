/*
 * Text helpers that count user-perceived characters (grapheme clusters) rather than UTF-16 units,
 * so an emoji or a combined character is never cut in half: first for avatar initials, take for
 * length limits on input, sanitizeTeamName for the name a team is saved under.
 */
package com.brasarex.app.core.common

import android.icu.text.BreakIterator

object GraphemeText {
    /** The first grapheme of [s], or "" for an empty string. */
    fun first(s: String): String = take(s, 1)

    /** [s] cut to at most [max] graphemes. */
    fun take(s: String, max: Int): String {
        if (max <= 0 || s.isEmpty()) return ""
        val iterator = BreakIterator.getCharacterInstance().apply { setText(s) }
        var end = 0
        repeat(max) {
            val next = iterator.next()
            if (next == BreakIterator.DONE) return s
            end = next
        }
        return s.substring(0, end)
    }

    /** Control characters dropped, whitespace runs collapsed to one space, trimmed; "" means no usable name. */
    fun sanitizeTeamName(s: String): String =
        s.filterNot { Character.isISOControl(it) && !it.isWhitespace() }
            .replace(Regex("\\s+"), " ")
            .trim()
}
