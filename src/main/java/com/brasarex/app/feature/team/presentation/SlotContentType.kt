/*
 * Gives every slot a null content type, but items[i] still throws for an out-of-range index.
 */
package com.brasarex.app.feature.team.presentation

private class SlotContentType(
    private val items: List<TemplateDraftSlot>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
