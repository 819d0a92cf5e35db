/*
 * Groups the string codes for roster membership and player status, fetch scope, filter tabs and
 * availability.
 */
package com.brasarex.app.feature.team.domain.model

/**
 * Roster 字典 code
 */
object RosterCodes {
    // 成员身份状态
    const val MEMBERSHIP_ACTIVE   = "ACTIVE"
    const val MEMBERSHIP_LEFT     = "LEFT"
    const val MEMBERSHIP_REMOVED  = "REMOVED"
    const val MEMBERSHIP_RETIRED  = "RETIRED"

    // 球员状态
    const val PLAYER_ACTIVE   = "ACTIVE"
    /**
     * Values repeat the membership group's, such as "LEFT" and "RETIRED", so a bare string does
     * not reveal its group.
     */
    const val PLAYER_INJURED  = "INJURED"
    const val PLAYER_LEFT     = "LEFT"
    const val PLAYER_RETIRED  = "RETIRED"

    // Roster 拉取 scope
    const val SCOPE_ACTIVE = "ACTIVE"
    const val SCOPE_ALL    = "ALL"

    // roster 内筛选（filter tab）code
    const val FILTER_ALL = "ALL"

    // 可用状态
    const val AVAIL_AVAILABLE = "AVAILABLE"
    const val AVAIL_INJURED   = "INJURED"
    const val AVAIL_SUSPENDED = "SUSPENDED"
}
