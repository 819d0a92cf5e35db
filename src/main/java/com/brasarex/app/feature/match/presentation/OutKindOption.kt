/*
 * Enumerates the kinds an out can be recorded as.
 */
package com.brasarex.app.feature.match.presentation

/**
 * 出局種類：GO（滾地球）、FO（飛球）、OTHER。
 */
enum class OutKindOption {
    /** 滾地球 → field 不帶 F 前綴 */
    GO,

    /** 飛球 → field 帶 F 前綴 */
    FO,

    OTHER,
}
