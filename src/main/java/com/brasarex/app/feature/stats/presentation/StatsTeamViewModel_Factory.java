/*
 * Builds StatsTeamViewModel instances for Dagger from three providers: a TeamRepository, an
 * EnsureCurrentTeamUseCase and a UserPreferences. Unlike the other stats factories, it takes no
 * SavedStateHandle. create() stores the providers, get() pulls one value from each, and
 * newInstance passes them to the constructor.
 */
package com.brasarex.app.feature.stats.presentation;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsTeamViewModel_Factory implements Factory<StatsTeamViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private StatsTeamViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public StatsTeamViewModel get() {
    // Providers are queried on every call, in constructor order, and every call returns a new view
    // model.
    return newInstance(teamRepositoryProvider.get(), ensureCurrentTeamProvider.get(), userPreferencesProvider.get());
  }

  public static StatsTeamViewModel_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    // This is the only way to obtain a factory, because the constructor is private.
    return new StatsTeamViewModel_Factory(teamRepositoryProvider, ensureCurrentTeamProvider, userPreferencesProvider);
  }

  /**
   * Passes the arguments straight through, in the constructor's order.
   */
  public static StatsTeamViewModel newInstance(TeamRepository teamRepository,
      EnsureCurrentTeamUseCase ensureCurrentTeam, UserPreferences userPreferences) {
    return new StatsTeamViewModel(teamRepository, ensureCurrentTeam, userPreferences);
  }
}
