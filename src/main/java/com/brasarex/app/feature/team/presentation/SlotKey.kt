/*
 * Turns an index into a lazy-list key by passing the index and the slot at it to key.
 */
package com.brasarex.app.feature.team.presentation

private class SlotKey(
    private val key: (Int, TemplateDraftSlot) -> Any,
    private val items: List<TemplateDraftSlot>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
