/*
 * Dagger factory for the StatsTeamViewModel key marker; get() boxes the boolean returned by
 * KeyModule.provide().
 */
package com.brasarex.app.feature.stats.presentation;

import dagger.internal.Factory;

public final class StatsTeamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatsTeamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatsTeamViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built once, on the first create() call, and every caller then shares
   * it.
   */
  private static final class InstanceHolder {
    static final StatsTeamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatsTeamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
