/*
 * Marks where an item sits in a run: alone, first, inner or last.
 */
package com.brasarex.app.feature.team.presentation

enum class GroupEdge { Single, Top, Middle, Bottom }
