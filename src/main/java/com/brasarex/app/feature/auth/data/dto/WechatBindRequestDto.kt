/*
 * Bind request where code and mockOpenId are optional, defaulting to null.
 */
package com.brasarex.app.feature.auth.data.dto

data class WechatBindRequestDto(
    val code: String? = null,
    val mockOpenId: String? = null
)
