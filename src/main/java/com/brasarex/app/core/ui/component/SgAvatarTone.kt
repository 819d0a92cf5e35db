/*
 * Two background tones for avatars: SgAvatar paints Home with brand and Away with accentRed.
 */
package com.brasarex.app.core.ui.component

enum class SgAvatarTone { Home, Away }
