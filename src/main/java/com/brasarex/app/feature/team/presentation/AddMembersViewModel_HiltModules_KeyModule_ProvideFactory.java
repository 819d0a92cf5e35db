/*
 * Dagger factory for the AddMembersViewModel key marker; get() boxes provide(), which returns true
 * from KeyModule.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class AddMembersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddMembersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddMembersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created once, when create() first touches this class, so every
   * caller shares it.
   */
  private static final class InstanceHolder {
    static final AddMembersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddMembersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
