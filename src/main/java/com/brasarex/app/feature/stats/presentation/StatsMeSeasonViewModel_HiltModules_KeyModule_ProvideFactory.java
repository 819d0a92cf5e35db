/*
 * Supplies KeyModule's constant true as a Dagger Factory: get() boxes the value from provide(),
 * which delegates to KeyModule.provide(), and create() returns one shared instance.
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsMeSeasonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsMeSeasonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsMeSeasonViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create() first loads this holder class.
     */
    static final StatsMeSeasonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsMeSeasonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
