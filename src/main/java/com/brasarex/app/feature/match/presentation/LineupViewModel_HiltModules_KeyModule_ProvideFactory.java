/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create returns the single InstanceHolder
 * instance, built on first access through class initialization, and get() autoboxes the constant
 * true.
 */
package com.brasarex.app.feature.match.presentation;

import dagger.internal.Factory;

public final class LineupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LineupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LineupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LineupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LineupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
