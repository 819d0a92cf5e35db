/*
 * Supplies the boolean key-module entry for TeamHomeViewModel: get and provide both delegate to
 * TeamHomeViewModel_HiltModules.KeyModule.provide, which always returns true, and create always
 * hands back one shared instance.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single instance until create first reads it.
   */
  private static final class InstanceHolder {
    static final TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
