/*
 * Dagger factory for JoinTeamViewModel: create() holds providers for the team repository and user
 * preferences, and get() resolves both, repository first, then constructs the view model via
 * newInstance.
 */
package com.brasarex.app.feature.team.presentation;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JoinTeamViewModel_Factory implements Factory<JoinTeamViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Keeps providers unresolved; nothing is looked up until get() runs.
   */
  private JoinTeamViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public JoinTeamViewModel get() {
    // A new view model per call; whether the repository and preferences are shared across calls
    // depends on their own bindings.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static JoinTeamViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new JoinTeamViewModel_Factory(teamRepositoryProvider, userPreferencesProvider);
  }

  public static JoinTeamViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences) {
    return new JoinTeamViewModel(teamRepository, userPreferences);
  }
}
