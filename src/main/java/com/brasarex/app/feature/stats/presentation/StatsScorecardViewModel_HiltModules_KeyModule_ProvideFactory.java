/*
 * Supplies KeyModule's constant true as a Dagger Factory: get() boxes the value from provide(),
 * which delegates to KeyModule.provide(), and create() returns one shared instance.
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsScorecardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsScorecardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsScorecardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create() first loads this holder class.
     */
    static final StatsScorecardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsScorecardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
