/*
 * Supplies KeyModule's constant true as a Dagger Factory: get() boxes the value from provide(),
 * which delegates to KeyModule.provide(), and create() returns one shared instance.
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsReplayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsReplayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsReplayViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create() first loads this holder class.
     */
    static final StatsReplayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsReplayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
