/*
 * Drives ForgotPasswordViewModel, RegisterViewModel and LoginViewModel against TestApi, setting
 * each field through its change handler and reading uiState. Each view model fetches a captcha on
 * creation, so setUp routes GET auth/captcha before any view model is built, and the tests wait
 * for captchaId c1 first. Validation failures are read straight from uiState after the call, and
 * the tests check that no request reaches the server until every rule passes.
 */
package com.brasarex.app.feature.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.R
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.auth.data.AuthApiService
import com.brasarex.app.feature.auth.data.AuthRepositoryImpl
import com.brasarex.app.feature.auth.domain.ForgotPasswordUseCase
import com.brasarex.app.feature.auth.domain.LoginUseCase
import com.brasarex.app.feature.auth.domain.RegisterUseCase
import com.brasarex.app.feature.auth.domain.ResetPasswordUseCase
import com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel
import com.brasarex.app.feature.auth.presentation.LoginViewModel
import com.brasarex.app.feature.auth.presentation.RegisterViewModel
import com.brasarex.app.feature.await
import com.brasarex.app.feature.team.data.TeamApiService
import com.brasarex.app.feature.team.data.TeamRepositoryImpl
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The password and agreement rules of register and forgot/reset, and the captcha they rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PasswordRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var api: TestApi
    private lateinit var repo: AuthRepositoryImpl

    @Before
    fun setUp() {
        // With an Unconfined main dispatcher, view model work starts at once on the test thread. A
        // validation error is therefore already in uiState when resetPassword or register returns.
        Dispatchers.setMain(Dispatchers.Unconfined)
        api = TestApi()
        repo = AuthRepositoryImpl(api.retrofit.create(AuthApiService::class.java), api.prefs)
        // Routed before any view model is created, since each one asks for a captcha as it starts.
        api.ok("GET", "auth/captcha", """{"captchaId":"c1","imageBase64":"aW1n","expiresIn":60}""")
    }

    @After
    fun tearDown() {
        api.close()
        Dispatchers.resetMain()
    }

    @Test
    fun resetChecksEachRuleInOrderThenResetsAndEndsTheSession() {
        api.prefs.saveTokens("access-1", "refresh-1")
        api.ok("POST", "auth/password/reset", """{"userId":1,"revokedSessionCount":2}""")
        val vm = ForgotPasswordViewModel(context, ForgotPasswordUseCase(repo), ResetPasswordUseCase(repo), repo)
        vm.uiState.await { it.captchaId == "c1" }

        // Calls resetPassword and returns the error it left in uiState.
        fun errorAfterReset(): String? = vm.resetPassword().let { vm.uiState.value.errorMessage }
        // With every field empty, the email rule fails first.
        assertEquals(context.getString(R.string.forgot_password_error_email), errorAfterReset())
        vm.onEmailChange(" a@b.example ")
        vm.onCodeChange("12345")
        // A 5-digit code is refused; the next step uses 6 digits, which passes.
        assertEquals(context.getString(R.string.forgot_password_error_code), errorAfterReset())
        vm.onCodeChange("123456")
        vm.onNewPasswordChange("12345")
        vm.onConfirmPasswordChange("12345")
        // Password length is checked at both ends: both 5 and 65 characters are refused.
        assertEquals(context.getString(R.string.forgot_password_error_password_len), errorAfterReset())
        vm.onNewPasswordChange("x".repeat(65))
        assertEquals(context.getString(R.string.forgot_password_error_password_len), errorAfterReset())
        vm.onNewPasswordChange(" pass1 ")
        // " pass1 " is 7 characters with its spaces and passes the length rule, so the mismatch
        // with the confirmation is reported next.
        assertEquals(context.getString(R.string.forgot_password_error_password_mismatch), errorAfterReset())
        // None of the failing rules sent a request.
        assertTrue(api.calls("POST", "auth/password/reset").isEmpty())

        vm.onConfirmPasswordChange(" pass1 ")
        vm.resetPassword()
        vm.uiState.await { it.resetDone }
        val body = api.calls("POST", "auth/password/reset").single().json
        assertEquals("a@b.example", body["email"].asString)
        assertEquals("123456", body["code"].asString)
        // The email is sent trimmed, but the password keeps its spaces.
        assertEquals(" pass1 ", body["newPassword"].asString)
        // A successful reset clears the stored session.
        assertNull(api.prefs.accessToken)
    }

    @Test
    fun registerNeedsTheAgreementAndSendsTrimmedFieldsWithTheUntrimmedPassword() {
        api.ok("POST", "auth/register", """{"userId":1,"username":"xm","email":"a@b.example","status":"PENDING"}""")
        val vm = RegisterViewModel(RegisterUseCase(repo), repo, context)
        vm.uiState.await { it.captchaId == "c1" }
        vm.onUsernameChange(" xm ")
        vm.onEmailChange(" a@b.example ")
        vm.onPasswordChange(" secret ")
        vm.onCaptchaCodeChange("AB12")

        // Without the agreement, the toast appears and nothing is sent.
        vm.register()
        assertEquals(context.getString(R.string.legal_agree_required), vm.uiState.value.toastMessage)
        assertTrue(api.calls("POST", "auth/register").isEmpty())

        vm.onAgreedToLegalChange(true)
        vm.register()
        assertEquals("a@b.example", vm.uiState.await { it.registeredEmail != null }.registeredEmail)
        val body = api.calls("POST", "auth/register").single().json
        assertEquals("xm", body["username"].asString)
        // The username is trimmed, the password keeps its spaces, and captchaId is the one fetched
        // at creation.
        assertEquals(" secret ", body["password"].asString)
        assertEquals("c1", body["captchaId"].asString)
    }

    @Test
    fun aFailedCaptchaShowsItsErrorWithoutFetchingAgain() {
        // Replaces the setUp route with an error envelope whose code 50001 maps to the generic
        // message.
        api.on("GET", "auth/captcha", """{"code":50001,"message":"internal"}""")
        val teams = EnsureCurrentTeamUseCase(TeamRepositoryImpl(api.retrofit.create(TeamApiService::class.java)), api.prefs)
        val login = LoginViewModel(LoginUseCase(repo), repo, teams, context)
        val forgot = ForgotPasswordViewModel(context, ForgotPasswordUseCase(repo), ResetPasswordUseCase(repo), repo)
        // Each view model fetches once at creation and shows the error.
        login.uiState.await { it.errorMessage != null }
        assertEquals(AppException.NETWORK_MESSAGE, forgot.uiState.await { it.errorMessage != null }.errorMessage)
        // The sleep leaves time for any repeat fetch to arrive. Exactly two calls, one per view
        // model, shows that neither fetches again after the failure.
        Thread.sleep(300)
        assertEquals(2, api.calls("GET", "auth/captcha").size)
    }
}
