/*
 * Holds one submenu entry's display label, code and help text, private to this file.
 */
package com.brasarex.app.feature.match.presentation

private data class SubMenuEntry(val label: String, val code: String, val help: String)
