/*
 * Supplies true for StatsMeMatchViewModel's entry in the key map. get() boxes the value from
 * provide(), which forwards to KeyModule.provide().
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsMeMatchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsMeMatchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so create() always hands back the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsMeMatchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class loads on the first create() call, which gives lazy singleton construction
   * without locking.
   */
  private static final class InstanceHolder {
    static final StatsMeMatchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsMeMatchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
