/*
 * SgAvatarRoundedRect under the lower-case name some screens use. It sits in its own file because
 * a name differing only in case from one in SgAvatar.kt compiles to the same JVM getter there.
 */
package com.brasarex.app.core.ui.component

val sgAvatarRoundedRect = SgAvatarRoundedRect
