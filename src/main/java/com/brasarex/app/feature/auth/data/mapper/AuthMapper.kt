/*
 * Converts auth network DTOs into domain models through extension functions. The login and
 * deletion-cancel mappers build on the token and profile mappers, and the deletion-status mapper
 * builds on the blocking-team mapper. Most fields are copied as they are, but a few missing values
 * get fixed defaults. A null version becomes 0, a null or blank session scope becomes "FULL", a
 * blank team name becomes "", and null team lists become empty lists.
 */
package com.brasarex.app.feature.auth.data.mapper

import com.brasarex.app.feature.auth.data.dto.CaptchaResponseDto
import com.brasarex.app.feature.auth.data.dto.LoginResponseDto
import com.brasarex.app.feature.auth.data.dto.RegisterResponseDto
import com.brasarex.app.feature.auth.data.dto.ResetPasswordResponseDto
import com.brasarex.app.feature.auth.data.dto.SendCodeResponseDto
import com.brasarex.app.feature.auth.data.dto.TokenPairDto
import com.brasarex.app.feature.auth.data.dto.UserProfileDto
import com.brasarex.app.feature.auth.data.dto.VerifyEmailResponseDto
import com.brasarex.app.feature.auth.domain.model.AuthToken
import com.brasarex.app.feature.auth.domain.model.Captcha
import com.brasarex.app.feature.auth.domain.model.LoginResult
import com.brasarex.app.feature.auth.domain.model.RegisterResult
import com.brasarex.app.feature.auth.domain.model.ResetPasswordResult
import com.brasarex.app.feature.auth.domain.model.SendCodeResult
import com.brasarex.app.feature.auth.domain.model.UserProfile
import com.brasarex.app.feature.auth.domain.model.VerifyEmailResult

/**
 * 认证模块 DTO -> Domain Model Mapper 集合。
 */
internal fun TokenPairDto.toDomain(): AuthToken = AuthToken(
    accessToken = accessToken,
    refreshToken = refreshToken,
    tokenType = tokenType,
    accessExpiresIn = accessExpiresIn,
    refreshExpiresIn = refreshExpiresIn,
    sessionId = sessionId,
)

/**
 * A null version maps to 0L instead of failing, so UserProfile always holds a number.
 */
internal fun UserProfileDto.toDomain(): UserProfile = UserProfile(
    userId = userId,
    username = username,
    displayName = displayName,
    status = status,
    email = email,
    emailVerified = emailVerified,
    phoneMasked = phoneMasked,
    phoneVerified = phoneVerified,
    avatarAssetId = avatarAssetId,
    avatarUrl = avatarUrl,
    preferredFieldingPosition = preferredFieldingPosition,
    version = version ?: 0L,
)

/**
 * Copies the captcha id, the base64 image and the expiry without any change.
 */
internal fun CaptchaResponseDto.toDomain(): Captcha = Captcha(
    captchaId = captchaId,
    imageBase64 = imageBase64,
    expiresIn = expiresIn,
)

internal fun LoginResponseDto.toDomain(): LoginResult = LoginResult(
    tokens = tokens.toDomain(),
    user = user.toDomain(),
    sessionScope = sessionScope?.takeIf { it.isNotBlank() } ?: "FULL",
)

/**
 * The name is normalised so the domain model never holds null. A null or whitespace-only teamName
 * becomes "", and anything else is kept.
 */
internal fun com.brasarex.app.feature.auth.data.dto.BlockingTeamDto.toDomain(): com.brasarex.app.feature.auth.domain.model.BlockingTeam =
    com.brasarex.app.feature.auth.domain.model.BlockingTeam(
        teamId = teamId,
        teamName = teamName?.takeIf { it.isNotBlank() } ?: "",
    )

/**
 * Holds the status fields for an account deletion, together with the teams that are blocking it.
 */
internal fun com.brasarex.app.feature.auth.data.dto.DeletionStatusResponseDto.toDomain():
    com.brasarex.app.feature.auth.domain.model.AccountDeletionStatus {
    // Null team lists become empty lists, so callers can iterate without null checks. Each entry
    // is mapped by the BlockingTeamDto mapper.
    return com.brasarex.app.feature.auth.domain.model.AccountDeletionStatus(
        status = status,
        executeAfter = executeAfter,
        requestedAt = requestedAt,
        coolingDays = coolingDays,
        blockingCaptainTeams = blockingCaptainTeams.orEmpty().map { it.toDomain() },
        blockingActiveTeams = blockingActiveTeams.orEmpty().map { it.toDomain() },
    )
}

/**
 * Produces the same tokens, user and scope trio that a login gives, so both flows can feed
 * AuthRepository.saveSession.
 */
internal fun com.brasarex.app.feature.auth.data.dto.DeletionCancelResponseDto.toDomain():
    com.brasarex.app.feature.auth.domain.model.DeletionCancelResult {
    // Uses the same scope rule as login: a blank or missing sessionScope falls back to "FULL".
    return com.brasarex.app.feature.auth.domain.model.DeletionCancelResult(
        tokens = tokens.toDomain(),
        sessionScope = sessionScope?.takeIf { it.isNotBlank() } ?: "FULL",
        user = user.toDomain(),
    )
}

/**
 * A field-for-field copy of the registration response, with no defaults applied.
 */
internal fun RegisterResponseDto.toDomain(): RegisterResult = RegisterResult(
    userId = userId,
    username = username,
    email = email,
    status = status,
    emailSent = emailSent,
    resendAvailableIn = resendAvailableIn,
)

/**
 * The user profile is optional here. It is mapped only when present and otherwise stays null.
 */
internal fun VerifyEmailResponseDto.toDomain(): VerifyEmailResult = VerifyEmailResult(
    userId = userId,
    status = status,
    user = user?.toDomain(),
)

/**
 * Copies emailSent and resendAvailableIn as they are.
 */
internal fun SendCodeResponseDto.toDomain(): SendCodeResult = SendCodeResult(
    emailSent = emailSent,
    resendAvailableIn = resendAvailableIn,
)

/**
 * Copies the reset outcome, including how many sessions were revoked.
 */
internal fun ResetPasswordResponseDto.toDomain(): ResetPasswordResult = ResetPasswordResult(
    userId = userId,
    passwordChangedAt = passwordChangedAt,
    revokedSessionCount = revokedSessionCount,
)
