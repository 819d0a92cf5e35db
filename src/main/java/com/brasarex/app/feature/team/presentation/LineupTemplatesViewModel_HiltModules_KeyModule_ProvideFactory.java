/*
 * Supplies the constant true stored under LineupTemplatesViewModel's key in the Hilt boolean map.
 * get() boxes the result of provide(), which forwards to the module method.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class LineupTemplatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LineupTemplatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LineupTemplatesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one shared factory, which is built on the first create() call when this class
   * initializes.
   */
  private static final class InstanceHolder {
    static final LineupTemplatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LineupTemplatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
