/*
 * Factory for the KeyModule entry: get() boxes whatever provide() returns, and provide() just
 * delegates to CreateEventViewModel_HiltModules.KeyModule.provide(), which is always true.
 */
package com.brasarex.app.feature.event.presentation;

import dagger.internal.Factory;

public final class CreateEventViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateEventViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateEventViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created once, lazily and thread-safely, when create first touches
   * this class.
   */
  private static final class InstanceHolder {
    static final CreateEventViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateEventViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
