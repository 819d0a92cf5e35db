/*
 * Dagger factory that constructs TeamRepositoryImpl around a TeamApiService taken from its
 * provider on each get(), giving a new repository per call.
 */
package com.brasarex.app.feature.team.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamRepositoryImpl_Factory implements Factory<TeamRepositoryImpl> {
  private final Provider<TeamApiService> apiProvider;

  private TeamRepositoryImpl_Factory(Provider<TeamApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TeamRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static TeamRepositoryImpl_Factory create(Provider<TeamApiService> apiProvider) {
    return new TeamRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Static entry for building the repository directly from an already resolved service.
   */
  public static TeamRepositoryImpl newInstance(TeamApiService api) {
    return new TeamRepositoryImpl(api);
  }
}
