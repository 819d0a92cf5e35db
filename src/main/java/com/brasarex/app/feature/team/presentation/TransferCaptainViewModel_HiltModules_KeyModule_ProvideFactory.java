/*
 * Supplies the boolean key-module entry for TransferCaptainViewModel: get and provide both
 * delegate to TransferCaptainViewModel_HiltModules.KeyModule.provide, which always returns true,
 * and create returns one shared instance.
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class TransferCaptainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TransferCaptainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TransferCaptainViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds that single instance only when create first reads it.
   */
  private static final class InstanceHolder {
    static final TransferCaptainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TransferCaptainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
