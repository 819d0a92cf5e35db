/*
 * Declares the single method that injects dependencies into a WXEntryActivity.
 */
package com.brasarex.app.wxapi;

public interface WXEntryActivity_GeneratedInjector {
  void injectWXEntryActivity(WXEntryActivity activity);
}
