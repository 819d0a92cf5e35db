/*
 * Request body carrying only the account password for a deletion request.
 */
package com.brasarex.app.feature.auth.data.dto

data class DeletionRequestBodyDto(
    val password: String
)
