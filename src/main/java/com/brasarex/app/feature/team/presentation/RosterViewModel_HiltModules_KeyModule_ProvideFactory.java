/*
 * Supplies the constant true stored under RosterViewModel's key in the Hilt boolean map. get()
 * boxes the value from provide(), which forwards to the module method.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class RosterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RosterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RosterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Builds the single factory only on the first create() call.
   */
  private static final class InstanceHolder {
    static final RosterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RosterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
