/*
 * Dagger factory returning the CreateTeamViewModel key marker, boxed from KeyModule.provide(),
 * which is always true.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class CreateTeamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateTeamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateTeamViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built lazily on the first create() call through class initialisation, so one instance serves
   * all callers.
   */
  private static final class InstanceHolder {
    static final CreateTeamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateTeamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
