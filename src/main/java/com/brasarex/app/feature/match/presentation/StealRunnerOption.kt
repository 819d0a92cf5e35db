package com.brasarex.app.feature.match.presentation

/** 盗垒可选的跑者：所在垒位、球员与背号。 */
data class StealRunnerOption(val base: String, val matchPlayerId: Long, val jersey: String, val name: String)
