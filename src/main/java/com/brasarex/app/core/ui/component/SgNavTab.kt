/*
 * The tabs of SgBottomNav.
 */
package com.brasarex.app.core.ui.component

enum class SgNavTab { Top, Stats }
