/*
 * Builds WechatSdkFacade objects for Dagger from a Context provider. The context is read from the
 * provider inside each get(), not when create() runs, so every facade gets the Context that the
 * provider yields at that moment.
 */
package com.brasarex.app.core.wechat;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WechatSdkFacade_Factory implements Factory<WechatSdkFacade> {
  private final Provider<Context> contextProvider;

  private WechatSdkFacade_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WechatSdkFacade get() {
    return newInstance(contextProvider.get());
  }

  public static WechatSdkFacade_Factory create(Provider<Context> contextProvider) {
    return new WechatSdkFacade_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build the facade without going through a provider.
   */
  public static WechatSdkFacade newInstance(Context context) {
    return new WechatSdkFacade(context);
  }
}
