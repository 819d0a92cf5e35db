/*
 * Supplies WechatBindBridge objects to Dagger. Every get() builds a new bridge with the
 * no-argument constructor, while create() always hands back one shared factory.
 */
package com.brasarex.app.core.wechat;

import dagger.internal.Factory;

public final class WechatBindBridge_Factory implements Factory<WechatBindBridge> {
  @Override
  public WechatBindBridge get() {
    return newInstance();
  }

  public static WechatBindBridge_Factory create() {
    // The factory holds no state, so one instance held by InstanceHolder is enough for all
    // callers.
    return InstanceHolder.INSTANCE;
  }

  public static WechatBindBridge newInstance() {
    return new WechatBindBridge();
  }

  private static final class InstanceHolder {
    static final WechatBindBridge_Factory INSTANCE = new WechatBindBridge_Factory();
  }
}
