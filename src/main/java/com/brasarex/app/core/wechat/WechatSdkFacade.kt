/*
 * Wraps one lazily created WeChat OpenSDK handle, which the install check, api() and the mini
 * program launch all share. The app ID, mini program and bind page come from BuildConfig; the
 * launch runs only when the app ID and the mini program name are set, and a value still holding its
 * *_PLACEHOLDER counts as unset.
 */
package com.brasarex.app.core.wechat

import android.content.Context

import com.brasarex.app.BuildConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

private val WECHAT_APP_ID = BuildConfig.WECHAT_APP_ID.configured()
private val WECHAT_MINI_PROGRAM_USER_NAME = BuildConfig.WECHAT_MINI_ORIGINAL_ID.configured()
private const val WECHAT_BIND_MINI_PROGRAM_PATH = BuildConfig.WECHAT_BIND_PATH

/** A value the build left as its placeholder counts as blank. */
private fun String.configured(): String = if (endsWith("_PLACEHOLDER")) "" else this

@Singleton
class WechatSdkFacade @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The handle is created on first use. A blank app ID is passed as null, and registerApp is
     * then skipped.
     */
    private val wxApi: IWXAPI by lazy {
        val appId = WECHAT_APP_ID.takeIf { it.isNotBlank() }
        WXAPIFactory.createWXAPI(context, appId, true).also { api ->
            appId?.let { api.registerApp(it) }
        }
    }

    fun isConfigured(): Boolean =
        WECHAT_APP_ID.isNotBlank() && WECHAT_MINI_PROGRAM_USER_NAME.isNotBlank()

    fun isWechatInstalled(): Boolean = wxApi.isWXAppInstalled

    fun api(): IWXAPI = wxApi

    fun launchBindMiniProgram(): Boolean {
        // Returns false before any request is built when the SDK is unconfigured or WeChat is
        // missing; otherwise it returns whatever sendReq reports.
        if (!isConfigured() || !isWechatInstalled()) return false
        val req = WXLaunchMiniProgram.Req().apply {
            userName = WECHAT_MINI_PROGRAM_USER_NAME.trim()
            path = WECHAT_BIND_MINI_PROGRAM_PATH.trim()
            miniprogramType = 0
        }
        return wxApi.sendReq(req)
    }
}
