/*
 * Dagger factory for the JoinReviewViewModel key marker; get() boxes the true from
 * KeyModule.provide().
 */
package com.brasarex.app.feature.team.presentation;

import dagger.internal.Factory;

public final class JoinReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JoinReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JoinReviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create() first runs, then every call gets that
   * same object.
   */
  private static final class InstanceHolder {
    static final JoinReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JoinReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
