/*
 * Declares suspend operations for creating match and team-board share links, revoking a link by
 * id, and loading the public view behind a token.
 */
package com.brasarex.app.feature.share.domain

import com.brasarex.app.feature.share.domain.model.PublicShareView
import com.brasarex.app.feature.share.domain.model.ShareLinkCreated

interface ShareRepository {
    suspend fun createMatchShare(linkType: String, matchId: Long): ShareLinkCreated
    suspend fun createBoardShare(teamId: Long, kind: String = "OFFICIAL"): ShareLinkCreated
    suspend fun revoke(linkId: Long)
    suspend fun viewByToken(token: String): PublicShareView
}
