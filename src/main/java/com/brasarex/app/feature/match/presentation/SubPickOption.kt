/*
 * One substitution candidate: match player id, jersey, name, plus free-form meta and kind strings.
 */
package com.brasarex.app.feature.match.presentation

data class SubPickOption(val matchPlayerId: Long, val jersey: String, val name: String, val meta: String, val kind: String)
