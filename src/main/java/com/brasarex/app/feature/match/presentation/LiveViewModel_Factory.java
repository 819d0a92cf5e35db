/*
 * Builds LiveViewModel for Dagger from six providers: a SavedStateHandle, match and team
 * repositories, an EnsureCurrentTeamUseCase, user preferences and a LiveSyncManager. create
 * captures the providers. Each get() resolves all of them and calls newInstance, which forwards to
 * the constructor, so each call yields a new view model. Whether the LiveSyncManager is new or
 * shared depends on how that provider is bound, because LiveSyncManager_Factory builds a new one
 * per get().
 */
package com.brasarex.app.feature.match.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.match.data.LiveSyncManager;
import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LiveViewModel_Factory implements Factory<LiveViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * When this provider is backed by LiveSyncManager_Factory, resolving it also resolves user
   * preferences, Gson and an OkHttpClient.
   */
  private final Provider<LiveSyncManager> liveSyncManagerProvider;

  private LiveViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LiveSyncManager> liveSyncManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.liveSyncManagerProvider = liveSyncManagerProvider;
  }

  @Override
  public LiveViewModel get() {
    // Providers are called left to right in constructor order. An exception from any of them
    // aborts construction, and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get(), teamRepositoryProvider.get(), ensureCurrentTeamProvider.get(), userPreferencesProvider.get(), liveSyncManagerProvider.get());
  }

  public static LiveViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LiveSyncManager> liveSyncManagerProvider) {
    return new LiveViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider, teamRepositoryProvider, ensureCurrentTeamProvider, userPreferencesProvider, liveSyncManagerProvider);
  }

  /**
   * Keep the parameter order in step with the LiveViewModel constructor and with the call in
   * get().
   */
  public static LiveViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository, TeamRepository teamRepository,
      EnsureCurrentTeamUseCase ensureCurrentTeam, UserPreferences userPreferences,
      LiveSyncManager liveSyncManager) {
    return new LiveViewModel(savedStateHandle, matchRepository, teamRepository, ensureCurrentTeam, userPreferences, liveSyncManager);
  }
}
