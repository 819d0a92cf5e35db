/*
 * The three membership states the Me screen can show.
 */
package com.brasarex.app.feature.me.presentation

enum class MeMembershipStatus { NONE, PENDING, ACTIVE }
