/*
 * Unit checks of three core helpers. They run under Robolectric so ShadowSystemClock can move the
 * clock that the cache and the throttle read, instead of the test sleeping.
 */
package com.brasarex.app.core.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreRulesTest {
    @Test
    fun cacheEntriesExpireAndAreDroppedOnRequest() {
        val cache = TtlMemoryCache<String, Int>(1_000)
        cache.put("7:ACTIVE", 1)
        cache.put("7:ALL", 2)
        cache.put("8:ACTIVE", 3)
        assertEquals(1, cache["7:ACTIVE"])
        cache.invalidateWhere { it.startsWith("7:") }
        assertNull(cache["7:ALL"])
        assertEquals(3, cache["8:ACTIVE"])
        // An entry read exactly 1_000 ms after its put, the full TTL, is already gone.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_000))
        assertNull(cache["8:ACTIVE"])
    }

    @Test
    fun throttleLetsTheFirstForcedAndLateRefreshesThrough() {
        val throttle = RefreshThrottle(5_000)
        assertTrue(throttle.shouldRefresh())
        throttle.markRefreshed()
        assertFalse(throttle.shouldRefresh())
        // force lets a refresh through inside the 5_000 ms window. Once the full window has
        // passed, an unforced refresh goes through again.
        assertTrue(throttle.shouldRefresh(force = true))
        ShadowSystemClock.advanceBy(Duration.ofMillis(5_000))
        assertTrue(throttle.shouldRefresh())
    }

    @Test
    fun graphemeTextNeverSplitsACharacterAndCleansTeamNames() {
        val family = "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"
        assertEquals(family, GraphemeText.first(family + "队"))
        // take counts graphemes: 猛, 虎 and the joined sequence make 3, so only 队 is cut. A count
        // past the end returns the whole text.
        assertEquals("猛虎" + family, GraphemeText.take("猛虎" + family + "队", 3))
        assertEquals("ab", GraphemeText.take("ab", 80))
        assertEquals("", GraphemeText.first(""))
        // NUL is dropped, the run of space, tab and space becomes one space, and the ends are
        // trimmed. Input made only of controls and spaces becomes empty.
        assertEquals("猛虎 棒球队", GraphemeText.sanitizeTeamName("  猛虎\u0000 \t 棒球队\n"))
        assertEquals("", GraphemeText.sanitizeTeamName(" \u0007 "))
    }
}
