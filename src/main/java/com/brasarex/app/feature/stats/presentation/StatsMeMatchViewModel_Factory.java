/*
 * Builds StatsMeMatchViewModel from five dependencies: a SavedStateHandle, the team and match
 * repositories, EnsureCurrentTeamUseCase and UserPreferences. create() only records the providers.
 * get() resolves all five in constructor order and hands them to newInstance, which calls the
 * constructor directly. Each get() call produces a new ViewModel. The factory keeps no instances
 * between calls, so any sharing of the dependencies comes from how each provider is bound.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsMeMatchViewModel_Factory implements Factory<StatsMeMatchViewModel> {
  /**
   * The SavedStateHandle is held as a provider, so every get() fetches the handle at construction
   * time rather than capturing one when the factory is created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  /**
   * UserPreferences is only passed through to the ViewModel; this factory never reads it.
   */
  private final Provider<UserPreferences> userPreferencesProvider;

  private StatsMeMatchViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public StatsMeMatchViewModel get() {
    // Providers are called left to right, matching the constructor parameters. If any one throws,
    // no ViewModel is built and the providers after it are not called.
    return newInstance(savedStateHandleProvider.get(), teamRepositoryProvider.get(), matchRepositoryProvider.get(), ensureCurrentTeamProvider.get(), userPreferencesProvider.get());
  }

  public static StatsMeMatchViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new StatsMeMatchViewModel_Factory(savedStateHandleProvider, teamRepositoryProvider, matchRepositoryProvider, ensureCurrentTeamProvider, userPreferencesProvider);
  }

  public static StatsMeMatchViewModel newInstance(SavedStateHandle savedStateHandle,
      TeamRepository teamRepository, MatchRepository matchRepository,
      EnsureCurrentTeamUseCase ensureCurrentTeam, UserPreferences userPreferences) {
    // This is public and static so callers with ready instances can build the ViewModel without
    // providers. Reordering the parameters here must mirror any change to the constructor.
    return new StatsMeMatchViewModel(savedStateHandle, teamRepository, matchRepository, ensureCurrentTeam, userPreferences);
  }
}
