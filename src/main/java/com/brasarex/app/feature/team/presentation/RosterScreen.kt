/*
 * Holds the fixed sizes, limits and placeholder text for the roster screen's edit dialog, chips,
 * filter tabs and avatars, and the jersey-number pattern.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.ui.unit.dp

private val EditDialogMaxWidth = 320.dp

private val EditDialogPadding = 16.dp

private val EditDialogGap = 8.dp

private val EditDialogElevation = 6.dp

private val EditJerseyFieldWidth = 88.dp

private val EditFieldHeight = 48.dp

private val EditLabelGap = 4.dp

private val EditFieldRadius = 8.dp

private val EditFieldStroke = 1.dp

private val EditFieldPaddingH = 12.dp

private val EditButtonPaddingH = 12.dp

private val EditButtonPaddingV = 8.dp

private val RosterChipHeight = 32.dp

private val RosterChipRadius = 8.dp

private val RosterChipStroke = 1.dp

/** The fixed height of the filter tab row. */
private val RosterFilterTabHeight = 36.dp

private val RosterAvatarSize = 36.dp

private const val MAX_ROSTER_NAME = 40

/**
 * Anchored at both ends, this regex accepts exactly one to three ASCII digits: "7" and "042"
 * match, while "", "1234", " 7" and "7a" do not; being internal, it is visible across the module.
 */
internal val JERSEY_PATTERN = Regex("^[0-9]{1,3}$")

// Shown in place of a missing jersey number.
private const val RosterJerseyMissing = "-"

private val RosterChipPaddingH = 12.dp

private val RosterFilterUnderline = 1.5.dp

/** The space between the filter tabs and their underline. */
private val RosterFilterUnderlineGap = 8.dp
