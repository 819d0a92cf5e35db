/*
 * The looks of SgTag: Default (soft brand), Live (brand fill) and Muted (grey).
 */
package com.brasarex.app.core.ui.component

enum class SgTagStyle { Default, Live, Muted }
