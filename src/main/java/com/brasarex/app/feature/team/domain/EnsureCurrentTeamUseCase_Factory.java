/*
 * Dagger factory for EnsureCurrentTeamUseCase: create() stores the team repository and user
 * preferences providers, and each get() resolves both, in that order, and constructs a new use
 * case through newInstance.
 */
package com.brasarex.app.feature.team.domain;

import com.brasarex.app.core.datastore.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnsureCurrentTeamUseCase_Factory implements Factory<EnsureCurrentTeamUseCase> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Providers are only kept here; resolving them waits until get(), so building the factory never
   * touches TeamRepository or UserPreferences.
   */
  private EnsureCurrentTeamUseCase_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public EnsureCurrentTeamUseCase get() {
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static EnsureCurrentTeamUseCase_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new EnsureCurrentTeamUseCase_Factory(teamRepositoryProvider, userPreferencesProvider);
  }

  /**
   * Argument order must match the use case constructor: repository first, then preferences.
   */
  public static EnsureCurrentTeamUseCase newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences) {
    return new EnsureCurrentTeamUseCase(teamRepository, userPreferences);
  }
}
