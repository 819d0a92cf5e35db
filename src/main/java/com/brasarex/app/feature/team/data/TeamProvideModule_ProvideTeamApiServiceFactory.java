/*
 * Dagger factory producing TeamApiService: get() resolves a RetrofitClient and hands it to the
 * TeamProvideModule singleton's provideTeamApiService.
 */
package com.brasarex.app.feature.team.data;

import com.brasarex.app.core.network.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TeamProvideModule_ProvideTeamApiServiceFactory implements Factory<TeamApiService> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  private TeamProvideModule_ProvideTeamApiServiceFactory(
      Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public TeamApiService get() {
    return provideTeamApiService(retrofitClientProvider.get());
  }

  public static TeamProvideModule_ProvideTeamApiServiceFactory create(
      Provider<RetrofitClient> retrofitClientProvider) {
    return new TeamProvideModule_ProvideTeamApiServiceFactory(retrofitClientProvider);
  }

  /**
   * Wraps the module call in checkNotNullFromProvides, so a null service fails here with an
   * exception instead of being injected downstream; each get() calls the module again.
   */
  public static TeamApiService provideTeamApiService(RetrofitClient retrofitClient) {
    return Preconditions.checkNotNullFromProvides(TeamProvideModule.INSTANCE.provideTeamApiService(retrofitClient));
  }
}
