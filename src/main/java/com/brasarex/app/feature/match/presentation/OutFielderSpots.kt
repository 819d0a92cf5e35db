/*
 * Holds the tappable fielder positions for the match screen and turns a tapped sequence of them
 * into a field string. list picks nine or ten spots from the fielder count; namedList reorders
 * them by code; asColumns splits them for display. toggleHop grows or trims the tap path, capped
 * by maxHops for the out kind. formatField then joins the path, adding the fly prefix only for FO.
 */
package com.brasarex.app.feature.match.presentation

/**
 * 守備位置點選座標。
 * 標準 9 人：1–9；慢壘 10 人：同上 + RV（10）。
 */
object OutFielderSpots {
    const val SLOWPITCH_COUNT = 10
    const val STANDARD_COUNT = 9

    /** FO 的 field 字串前綴。 */
    const val FLY_PREFIX = "F"
    const val KIND_GO = "GO"
    const val KIND_FO = "FO"

    const val MAX_HOPS_GO = 4
    const val MAX_HOPS_FO = 2

    private val ALL = listOf(
        OutFielderSpot(1, 50f, 58f, "P"),
        OutFielderSpot(2, 50f, 78f, "C"),
        OutFielderSpot(3, 62f, 54f, "1B"),
        OutFielderSpot(4, 61f, 42f, "2B"),
        OutFielderSpot(5, 37f, 54f, "3B"),
        OutFielderSpot(6, 38f, 42f, "SS"),
        OutFielderSpot(7, 26f, 30f, "LF"),
        OutFielderSpot(8, 50f, 20f, "CF"),
        OutFielderSpot(9, 73f, 30f, "RF"),
        OutFielderSpot(10, 50f, 34f, "RV"),
    )

    /** 依位置代號排列的點名順序。 */
    private val NAME_ORDER = listOf("C", "P", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "RV")

    fun list(fielders: Int): List<OutFielderSpot> {
        // Any count of 10 or more yields all ten spots including RV; every lower count, including
        // zero or negative, yields the standard nine.
        val max = if (fielders >= SLOWPITCH_COUNT) SLOWPITCH_COUNT else STANDARD_COUNT
        return ALL.filter { it.number <= max }
    }

    /** 依 [NAME_ORDER] 排序的守備位置。 */
    fun namedList(fielders: Int): List<OutFielderSpot> {
        // Codes are unique in ALL, so associateBy drops nothing, and mapNotNull skips RV when only
        // nine spots are listed.
        val byCode = list(fielders).associateBy { it.code }
        return NAME_ORDER.mapNotNull { byCode[it] }
    }

    /** 將 [namedList] 分成 [columns] 欄（預設 2 欄）。 */
    fun namedColumns(fielders: Int, columns: Int = 2): List<List<OutFielderSpot>> = asColumns(namedList(fielders), columns)

    /**
     * 逐步點選路徑：編號已在路徑中 → 截斷到它之前（它與其後全部移除）；
     * 路徑未達 [cap] → 追加；已滿 → 不變。結果經 [formatField] 成字串。
     */
    fun toggleHop(
        path: List<Int>,
        number: Int,
        cap: Int,
    ): List<Int> {
        // Tapping a number already in the path trims from it onward, e.g. [6, 4, 3] tapping 4
        // gives [6].
        val idx = path.indexOf(number)
        return when {
            idx >= 0 -> path.take(idx)
            path.size >= cap -> path
            else -> path + number
        }
    }

    /** FO 最多 2 跳，其餘最多 4 跳。 */
    fun maxHops(outKind: String?): Int = if (outKind == KIND_FO) MAX_HOPS_FO else MAX_HOPS_GO

    /**
     * 路徑 → field 字串（以 "-" 串接）。
     * FO 補上 `F` 前綴（已有則不重複補）；其餘照原樣。
     * 空路徑回 null。
     */
    fun formatField(
        outKind: String?,
        path: List<Int>,
    ): String? {
        if (path.isEmpty()) return null
        val core = path.joinToString("-")
        val isFo = outKind == KIND_FO
        // The prefix check ignores case, so a core already starting with "f" is left as is.
        return if (isFo && !core.startsWith(FLY_PREFIX, ignoreCase = true)) "$FLY_PREFIX$core" else core
    }

    /**
     * 依序分欄：每欄 ceil(n / columns) 個，空欄移除。
     * columns ≤ 1 或清單為空時回單一欄。例（2 欄）：9 → [5,4]；10 → [5,5]。
     */
    fun asColumns(
        spots: List<OutFielderSpot>,
        columns: Int = 2,
    ): List<List<OutFielderSpot>> {
        if (columns <= 1 || spots.isEmpty()) return listOf(spots)
        // Ceiling division gives the column height, e.g. 10 spots in 3 columns gives 4, so the
        // columns hold [4, 4, 2]; 3 spots in 5 columns leave empty columns, which the filter
        // removes.
        val rows = (spots.size + columns - 1) / columns
        return (0 until columns)
            .map { col ->
                spots.drop(col * rows).take(rows)
            }.filter { it.isNotEmpty() }
    }
}
