/*
 * Builds ApkInstaller objects for Dagger: get resolves a Context from the stored provider on every
 * call and hands it to newInstance, so each call yields a separate installer.
 */
package com.brasarex.app.feature.update.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApkInstaller_Factory implements Factory<ApkInstaller> {
  private final Provider<Context> contextProvider;

  private ApkInstaller_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApkInstaller get() {
    return newInstance(contextProvider.get());
  }

  public static ApkInstaller_Factory create(Provider<Context> contextProvider) {
    return new ApkInstaller_Factory(contextProvider);
  }

  /**
   * Static path that constructs directly from a Context already in hand, bypassing the provider.
   */
  public static ApkInstaller newInstance(Context context) {
    return new ApkInstaller(context);
  }
}
