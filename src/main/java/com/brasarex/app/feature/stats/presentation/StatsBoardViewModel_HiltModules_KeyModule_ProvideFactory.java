/*
 * Supplies true for StatsBoardViewModel's entry in the key map. get() boxes the value from
 * provide(), which forwards to KeyModule.provide().
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsBoardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsBoardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory is stateless, so all callers share one instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsBoardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder class on the first create() call builds the singleton lazily and without
   * locking.
   */
  private static final class InstanceHolder {
    static final StatsBoardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsBoardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
