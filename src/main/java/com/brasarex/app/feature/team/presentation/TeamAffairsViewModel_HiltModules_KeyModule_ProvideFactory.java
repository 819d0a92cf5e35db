/*
 * Supplies the boolean key-module entry for TeamAffairsViewModel: both get and provide delegate to
 * TeamAffairsViewModel_HiltModules.KeyModule.provide, and create always returns one shared
 * instance.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class TeamAffairsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamAffairsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamAffairsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building that single instance until create first reads it.
   */
  private static final class InstanceHolder {
    static final TeamAffairsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamAffairsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
