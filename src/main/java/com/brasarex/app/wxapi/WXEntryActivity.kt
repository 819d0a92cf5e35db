/*
 * Receives the WeChat SDK's callback after the app launched a mini program, and turns the result
 * into a bind code or a failure for WechatBindBridge. Each incoming intent goes to the SDK, which
 * calls back into onReq or onResp. onResp pulls the code out of extMsg, reports it to the bridge
 * and always closes the activity.
 */
package com.brasarex.app.wxapi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.brasarex.app.core.wechat.WechatBindBridge
import com.brasarex.app.core.wechat.WechatSdkFacade
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 微信小程序跳回：[IWXAPIEventHandler.onResp] 返回 [WXLaunchMiniProgram.Resp]，业务串在 [BaseResp.extMsg]。
 */
@AndroidEntryPoint
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {
    @Inject
    lateinit var bindBridge: WechatBindBridge

    @Inject
    lateinit var wechatSdk: WechatSdkFacade

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If handing the intent to the SDK throws, the error goes to the bridge and the
            // activity closes.
            wechatSdk.api().handleIntent(intent, this)
        } catch (e: Exception) {
            bindBridge.offerFailure(e)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns the one just handled.
        setIntent(intent)
        wechatSdk.api().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        // Requests coming from WeChat are not handled here; the activity just closes.
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp == null) {
            finish()
            return
        }
        when (resp.type) {
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                // The cast holds because only launch-mini-program responses reach this branch.
                handleLaunchMiniProgram(resp as WXLaunchMiniProgram.Resp)
            }
            else -> { }
        }
        finish()
    }

    private fun handleLaunchMiniProgram(resp: WXLaunchMiniProgram.Resp) {
        // Any non-OK result is reported with its errCode, and no code is read.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            bindBridge.offerFailure(IllegalStateException("wechat launchMiniProgram errCode=${resp.errCode}"))
            return
        }
        val code = parseBindCode(resp.extMsg)
        // A null from parseBindCode lands here, including when parsing threw.
        if (code.isNullOrBlank()) {
            bindBridge.offerFailure(IllegalStateException("missing sg_bind_code in extMsg"))
            return
        }
        bindBridge.offerCode(code)
    }

    companion object {
        private const val PARAM = "sg_bind_code"

        fun parseBindCode(extMsg: String?): String? {
            if (extMsg.isNullOrBlank()) return null
            val trimmed = extMsg.trim()
            // 小程序常会下发 sg_bind_code=xxx 或纯 code
            if (!trimmed.contains('=') && !trimmed.contains('&')) return trimmed
            return try {
                // The text becomes the query of a dummy URI so Uri can split it, e.g.
                // "sg_bind_code=ab12&x=1" gives "ab12"; text with neither '=' nor '&' was already
                // returned as is.
                val uri = Uri.parse("sg://bind?$trimmed")
                uri.getQueryParameter(PARAM)
            } catch (e: Exception) {
                null
            }
        }
    }
}
