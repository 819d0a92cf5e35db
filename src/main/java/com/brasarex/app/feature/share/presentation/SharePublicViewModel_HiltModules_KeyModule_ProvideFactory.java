/*
 * Supplies the constant true for SharePublicViewModel's entry in the key map. get() boxes the
 * value returned by provide(), which delegates to KeyModule.provide().
 */
package com.brasarex.app.feature.share.presentation;

import dagger.internal.Factory;

public final class SharePublicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SharePublicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the one shared instance, since the factory has no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SharePublicViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads on the first create() call, which gives a lazily built singleton
   * without locking.
   */
  private static final class InstanceHolder {
    static final SharePublicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SharePublicViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
