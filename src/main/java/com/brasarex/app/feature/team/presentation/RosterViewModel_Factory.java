/*
 * Builds RosterViewModel from a team repository and user preferences. create() stores both
 * providers. Each get() reads both providers again and passes the values to newInstance(), which
 * invokes the constructor. The factory keeps providers only and never keeps a built ViewModel.
 */
package com.brasarex.app.feature.team.presentation;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RosterViewModel_Factory implements Factory<RosterViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * The constructor is private, so factories are obtained only through create().
   */
  private RosterViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public RosterViewModel get() {
    // The repository comes before the preferences, as the RosterViewModel constructor expects.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static RosterViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new RosterViewModel_Factory(teamRepositoryProvider, userPreferencesProvider);
  }

  public static RosterViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences) {
    return new RosterViewModel(teamRepository, userPreferences);
  }
}
