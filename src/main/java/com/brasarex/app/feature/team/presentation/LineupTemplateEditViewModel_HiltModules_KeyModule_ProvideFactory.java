/*
 * Supplies the constant true stored under LineupTemplateEditViewModel's key in the Hilt boolean
 * map. get() boxes the value from provide(), which forwards to the module method.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class LineupTemplateEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LineupTemplateEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LineupTemplateEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single shared factory is created lazily, on the first create() call, through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    static final LineupTemplateEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LineupTemplateEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
