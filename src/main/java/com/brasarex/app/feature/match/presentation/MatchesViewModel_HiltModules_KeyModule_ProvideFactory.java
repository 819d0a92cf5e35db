/*
 * Supplies the constant true stored under MatchesViewModel's map key. provide() returns it
 * directly, and get() on the shared factory returns the same value boxed.
 */
package com.brasarex.app.feature.match.presentation;

import dagger.internal.Factory;

public final class MatchesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MatchesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MatchesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so every caller gets one
   * instance without locking.
   */
  private static final class InstanceHolder {
    static final MatchesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MatchesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
