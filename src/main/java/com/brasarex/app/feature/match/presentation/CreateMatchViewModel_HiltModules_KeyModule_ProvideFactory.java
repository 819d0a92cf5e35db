/*
 * Exposes KeyModule's constant true as a Dagger factory. create always returns one shared instance
 * held in InstanceHolder, which the JVM initializes on first access, and get() boxes the primitive
 * result.
 */
package com.brasarex.app.feature.match.presentation;

import dagger.internal.Factory;

public final class CreateMatchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateMatchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateMatchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreateMatchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateMatchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
