/*
 * Binding result that reads as unbound, with no provider, unless set.
 */
package com.brasarex.app.feature.auth.data.dto

data class WechatBindResponseDto(
    val bound: Boolean = false,
    val provider: String? = null,
    val boundAt: String? = null
)
