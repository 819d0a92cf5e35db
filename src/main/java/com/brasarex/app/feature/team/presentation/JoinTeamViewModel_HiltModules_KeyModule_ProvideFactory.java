/*
 * Supplies the constant true stored under JoinTeamViewModel's key in the Hilt boolean map. get()
 * boxes the value from provide(), which forwards to the module method.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JoinTeamViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared factory is built only when create() first touches this holder, and JVM class
   * initialization builds it exactly once.
   */
  private static final class InstanceHolder {
    static final JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
