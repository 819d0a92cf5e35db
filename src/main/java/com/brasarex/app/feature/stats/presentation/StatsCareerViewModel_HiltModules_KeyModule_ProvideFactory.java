/*
 * Supplies true for StatsCareerViewModel's entry in the key map. get() boxes the value from
 * provide(), which delegates to KeyModule.provide().
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsCareerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsCareerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // All callers share a single instance, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsCareerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class initializes on the first create() call, so the singleton is built lazily and
   * without locking.
   */
  private static final class InstanceHolder {
    static final StatsCareerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsCareerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
