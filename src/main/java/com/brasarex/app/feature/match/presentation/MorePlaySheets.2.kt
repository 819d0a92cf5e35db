/*
 * Handles taps in the sheet of extra play items by reading and writing two shared Compose state
 * holders: an expanded flag and a selected text. The toggle flips the flag and either loads or
 * clears the text. An item tap checks that flag first: while expanded it shows the item's term
 * text, and otherwise it stores an entry key in replace-pitcher mode or calls the callback for the
 * item's kind. Both handlers must receive the same holders so they agree on the mode.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.MutableState

// ──────────────── 其他項目 sheet ────────────────

internal fun readFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readText(state: MutableState<String>): String = state.value

internal fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

/** 切換展開狀態；展開時帶入 [text]，收合時清空。 */
internal fun onToggleClick(
    text: String,
    expanded: MutableState<Boolean>,
    selected: MutableState<String>,
) {
    // For example, if expanded is false, next becomes true and selected takes text; a second tap
    // sets expanded to false and selected to an empty string.
    val next = !readFlag(expanded)
    writeFlag(expanded, next)
    writeText(selected, if (next) text else "")
}

internal fun onItemClick(
    terms: Map<String, String>,
    item: MoreActionItem,
    defaultText: String,
    isReplacePitcher: Boolean,
    dpEntryKey: String?,
    tpEntryKey: String?,
    sacFlyEntryKey: String?,
    wpkEntryKey: String?,
    onBunt: () -> Unit,
    onSacFly: () -> Unit,
    onError: () -> Unit,
    onFc: () -> Unit,
    onDp: () -> Unit,
    onTp: () -> Unit,
    onComing: () -> Unit,
    onCode: (String) -> Unit,
    toggleExpanded: MutableState<Boolean>,
    selected: MutableState<String>,
) {
    // 展開中：只顯示該項目的說明文字，找不到時用預設文字
    if (readFlag(toggleExpanded)) {
        writeText(selected, terms[item.termKey] ?: defaultText)
        return
    }
    when {
        // These four replace-pitcher branches must stay above the plain kind checks, because when
        // takes the first match; a null key stores an empty string.
        isReplacePitcher && item.kind == MoreActionKind.Dp -> writeText(selected, dpEntryKey ?: "")
        isReplacePitcher && item.kind == MoreActionKind.Tp -> writeText(selected, tpEntryKey ?: "")
        isReplacePitcher && item.kind == MoreActionKind.SacFly -> writeText(selected, sacFlyEntryKey ?: "")
        isReplacePitcher && item.kind == MoreActionKind.Wpk -> writeText(selected, wpkEntryKey ?: "")
        item.kind == MoreActionKind.Bunt -> onBunt()
        item.kind == MoreActionKind.SacFly -> onSacFly()
        item.kind == MoreActionKind.Error -> onError()
        item.kind == MoreActionKind.Fc -> onFc()
        item.kind == MoreActionKind.Dp -> onDp()
        item.kind == MoreActionKind.Tp -> onTp()
        item.kind == MoreActionKind.Coming -> onComing()
        // A Wpk item outside replace-pitcher mode reaches this branch, and an item with no code
        // does nothing.
        item.code != null -> onCode(item.code)
        else -> Unit
    }
}
