/*
 * A small thread-safe in-memory cache whose entries expire ttlMillis after they were put. The
 * repositories read it before calling the server and invalidate it after every write.
 */
package com.brasarex.app.core.common

import android.os.SystemClock

class TtlMemoryCache<K, V>(private val ttlMillis: Long = 30_000L) {
    private class Entry<V>(val value: V, val expiresAt: Long)

    private val map = HashMap<K, Entry<V>>()

    /** The value for [key], or null when absent or expired. */
    @Synchronized
    operator fun get(key: K): V? {
        val e = map[key] ?: return null
        if (SystemClock.elapsedRealtime() >= e.expiresAt) {
            map.remove(key)
            return null
        }
        return e.value
    }

    @Synchronized
    fun put(key: K, value: V) {
        map[key] = Entry(value, SystemClock.elapsedRealtime() + ttlMillis)
    }

    @Synchronized
    fun invalidate(key: K) {
        map.remove(key)
    }

    @Synchronized
    fun invalidateAll() = map.clear()

    @Synchronized
    fun invalidateWhere(predicate: (K) -> Boolean) {
        map.keys.removeAll { predicate(it) }
    }
}
