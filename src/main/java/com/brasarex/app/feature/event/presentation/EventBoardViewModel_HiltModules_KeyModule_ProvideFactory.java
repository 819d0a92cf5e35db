/*
 * Factory for the KeyModule entry: get() boxes the result of provide(), which delegates to
 * EventBoardViewModel_HiltModules.KeyModule.provide() and so is always true.
 */
package com.brasarex.app.feature.event.presentation;

import dagger.internal.Factory;

public final class EventBoardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EventBoardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EventBoardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single INSTANCE is built lazily and thread-safely the first time create
   * reads it.
   */
  private static final class InstanceHolder {
    static final EventBoardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EventBoardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
