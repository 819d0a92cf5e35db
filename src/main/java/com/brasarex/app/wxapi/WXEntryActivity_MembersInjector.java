/*
 * Fills the wechatSdk and bindBridge fields of a WXEntryActivity that already exists, rather than
 * through its constructor. create stores one provider per field, and injectMembers pulls a value
 * from each provider and assigns it through the static helpers. Those helpers can also be called
 * on their own to set one field at a time.
 */
package com.brasarex.app.wxapi;

import com.brasarex.app.core.wechat.WechatBindBridge;
import com.brasarex.app.core.wechat.WechatSdkFacade;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  private final Provider<WechatSdkFacade> wechatSdkProvider;

  private final Provider<WechatBindBridge> bindBridgeProvider;

  private WXEntryActivity_MembersInjector(Provider<WechatSdkFacade> wechatSdkProvider,
      Provider<WechatBindBridge> bindBridgeProvider) {
    this.wechatSdkProvider = wechatSdkProvider;
    this.bindBridgeProvider = bindBridgeProvider;
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {
    injectWechatSdk(instance, wechatSdkProvider.get());
    injectBindBridge(instance, bindBridgeProvider.get());
  }

  public static MembersInjector<WXEntryActivity> create(
      Provider<WechatSdkFacade> wechatSdkProvider,
      Provider<WechatBindBridge> bindBridgeProvider) {
    return new WXEntryActivity_MembersInjector(wechatSdkProvider, bindBridgeProvider);
  }

  public static void injectWechatSdk(WXEntryActivity instance, WechatSdkFacade wechatSdk) {
    // The field is written directly, so wechatSdk and bindBridge must be visible within this
    // package and cannot be private in WXEntryActivity.
    instance.wechatSdk = wechatSdk;
  }

  public static void injectBindBridge(WXEntryActivity instance, WechatBindBridge bindBridge) {
    instance.bindBridge = bindBridge;
  }
}
