/*
 * Builds LineupViewModel for Dagger from a SavedStateHandle, match and team repositories, an
 * EnsureCurrentTeamUseCase and user preferences. create only captures the five providers. get()
 * resolves them in constructor order and passes them through newInstance, returning a new view
 * model on every call. newInstance is static, so the same constructor call works with ready values
 * and no providers.
 */
package com.brasarex.app.feature.match.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LineupViewModel_Factory implements Factory<LineupViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  /**
   * The use case reaches the view model as a resolved object rather than a provider, so the view
   * model holds one instance fixed at construction.
   */
  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private LineupViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public LineupViewModel get() {
    // All five providers are called on each get(), and nothing is cached in this factory.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get(), teamRepositoryProvider.get(), ensureCurrentTeamProvider.get(), userPreferencesProvider.get());
  }

  public static LineupViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new LineupViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider, teamRepositoryProvider, ensureCurrentTeamProvider, userPreferencesProvider);
  }

  /**
   * Parameter order mirrors the LineupViewModel constructor. Changing that constructor needs
   * matching edits to the fields, constructor, create, get and this method.
   */
  public static LineupViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository, TeamRepository teamRepository,
      EnsureCurrentTeamUseCase ensureCurrentTeam, UserPreferences userPreferences) {
    return new LineupViewModel(savedStateHandle, matchRepository, teamRepository, ensureCurrentTeam, userPreferences);
  }
}
