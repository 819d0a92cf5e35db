/*
 * Factory for the KeyModule entry: get() boxes the value from provide(), which delegates to
 * PrivacyConsentViewModel_HiltModules.KeyModule.provide() and therefore always yields true.
 */
package com.brasarex.app.feature.legal.presentation;

import dagger.internal.Factory;

public final class PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacyConsentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the one shared INSTANCE is created lazily and thread-safely on the first call to
   * create.
   */
  private static final class InstanceHolder {
    static final PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacyConsentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
