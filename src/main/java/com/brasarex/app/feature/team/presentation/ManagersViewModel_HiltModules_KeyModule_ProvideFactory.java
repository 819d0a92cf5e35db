/*
 * Supplies the constant true stored under ManagersViewModel's key in the Hilt boolean map. get()
 * boxes the value from provide(), which forwards to the module method.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class ManagersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManagersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManagersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built once, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    static final ManagersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManagersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
