package com.brasarex.app.feature.team.domain.model

/** 草稿行：用户输入的球员信息 + 客户端校验错误 */
data class RosterDraftRow(val name: String = "", val jersey: String = "", val error: String? = null)
