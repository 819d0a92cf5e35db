/*
 * Builds MeViewModel from five providers covering preferences, authentication, team data, session
 * events and image loading. create() stores the providers, and each get() reads all five and hands
 * the values to newInstance in constructor order. newInstance calls the constructor, and it can
 * also be called directly with ready dependencies.
 */
package com.brasarex.app.feature.me.presentation;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.core.network.SessionEventBus;
import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeViewModel_Factory implements Factory<MeViewModel> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<SessionEventBus> sessionEventBusProvider;

  private final Provider<RemoteImageLoader> remoteImageLoaderProvider;

  private MeViewModel_Factory(Provider<UserPreferences> userPreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<SessionEventBus> sessionEventBusProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.sessionEventBusProvider = sessionEventBusProvider;
    this.remoteImageLoaderProvider = remoteImageLoaderProvider;
  }

  @Override
  public MeViewModel get() {
    // Each call creates a new MeViewModel. The providers are asked again every time, so whether
    // the event bus or the repositories are shared depends entirely on their bindings.
    return newInstance(userPreferencesProvider.get(), authRepositoryProvider.get(), teamRepositoryProvider.get(), sessionEventBusProvider.get(), remoteImageLoaderProvider.get());
  }

  public static MeViewModel_Factory create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<SessionEventBus> sessionEventBusProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider) {
    return new MeViewModel_Factory(userPreferencesProvider, authRepositoryProvider, teamRepositoryProvider, sessionEventBusProvider, remoteImageLoaderProvider);
  }

  /**
   * This method alone maps the five arguments onto MeViewModel's constructor. If the constructor's
   * parameter list changes, this signature and the argument order must change to match.
   */
  public static MeViewModel newInstance(UserPreferences userPreferences,
      AuthRepository authRepository, TeamRepository teamRepository,
      SessionEventBus sessionEventBus, RemoteImageLoader remoteImageLoader) {
    return new MeViewModel(userPreferences, authRepository, teamRepository, sessionEventBus, remoteImageLoader);
  }
}
