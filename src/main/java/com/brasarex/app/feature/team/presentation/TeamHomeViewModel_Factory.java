/*
 * Builds TeamHomeViewModel instances from six providers. create only stores the providers. Each
 * get call pulls a value from every provider in constructor order and hands them to newInstance,
 * which calls the constructor directly. Because the providers are held rather than resolved,
 * nothing is fetched until get runs. Whether repeated get calls share a dependency depends on how
 * that provider was bound. newInstance can also be called without the factory when the caller
 * already holds the dependencies.
 */
package com.brasarex.app.feature.team.presentation;

import android.content.Context;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.feature.media.domain.MediaRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamHomeViewModel_Factory implements Factory<TeamHomeViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<RemoteImageLoader> remoteImageLoaderProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Private, so instances come only through create. It stores the six providers as given, without
   * calling them or checking them for null.
   */
  private TeamHomeViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<Context> appContextProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.remoteImageLoaderProvider = remoteImageLoaderProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TeamHomeViewModel get() {
    // The argument order must match newInstance's parameter list exactly. Every provider's get
    // runs on each call, so two get calls produce two separate view models.
    return newInstance(teamRepositoryProvider.get(), mediaRepositoryProvider.get(), userPreferencesProvider.get(), ensureCurrentTeamProvider.get(), remoteImageLoaderProvider.get(), appContextProvider.get());
  }

  public static TeamHomeViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<Context> appContextProvider) {
    return new TeamHomeViewModel_Factory(teamRepositoryProvider, mediaRepositoryProvider, userPreferencesProvider, ensureCurrentTeamProvider, remoteImageLoaderProvider, appContextProvider);
  }

  /**
   * Constructs the view model straight from already resolved dependencies, bypassing the providers
   * entirely.
   */
  public static TeamHomeViewModel newInstance(TeamRepository teamRepository,
      MediaRepository mediaRepository, UserPreferences userPreferences,
      EnsureCurrentTeamUseCase ensureCurrentTeam, RemoteImageLoader remoteImageLoader,
      Context appContext) {
    return new TeamHomeViewModel(teamRepository, mediaRepository, userPreferences, ensureCurrentTeam, remoteImageLoader, appContext);
  }
}
