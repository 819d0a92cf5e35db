/*
 * Serves KeyModule's boolean map entry to Dagger. get() boxes the result of KeyModule.provide(),
 * which is always true. create() always returns one shared factory instance.
 */
package com.brasarex.app.feature.auth.presentation;

import dagger.internal.Factory;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForgotPasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers building the factory until create() first touches it. Java class
   * initialization runs it once, even with concurrent callers.
   */
  private static final class InstanceHolder {
    static final ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
