/*
 * Creates AddMembersViewModel for Dagger from a team repository and user preferences: create()
 * captures both providers, and get() resolves them and hands the results to newInstance, which
 * calls the constructor.
 */
package com.brasarex.app.feature.team.presentation;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddMembersViewModel_Factory implements Factory<AddMembersViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Private so the factory is obtained only via create(); nothing is resolved at construction.
   */
  private AddMembersViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public AddMembersViewModel get() {
    // Returns a fresh view model on every call; sharing of the repository or preferences across
    // calls is decided by their own bindings.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static AddMembersViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AddMembersViewModel_Factory(teamRepositoryProvider, userPreferencesProvider);
  }

  public static AddMembersViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences) {
    return new AddMembersViewModel(teamRepository, userPreferences);
  }
}
