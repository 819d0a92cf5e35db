/*
 * Orders map entries that have integer keys ascending by key.
 */
package com.brasarex.app.feature.match.presentation

private class MapEntryKeyOrder : Comparator<Map.Entry<Int, *>> {
  override fun compare(a: Map.Entry<Int, *>, b: Map.Entry<Int, *>): Int = compareValues(a.key, b.key)
}
