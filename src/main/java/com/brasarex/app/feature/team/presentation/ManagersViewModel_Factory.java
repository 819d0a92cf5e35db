/*
 * Builds ManagersViewModel from a team repository, user preferences and an app context. create()
 * stores one provider for each dependency. Every get() reads all three providers afresh and passes
 * the values to newInstance(), which calls the constructor. newInstance() can also be called
 * directly when the dependencies are already at hand.
 */
package com.brasarex.app.feature.team.presentation;

import android.content.Context;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManagersViewModel_Factory implements Factory<ManagersViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Context> appContextProvider;

  /**
   * The constructor is private, so factories exist only through create().
   */
  private ManagersViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Context> appContextProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ManagersViewModel get() {
    // The arguments follow the constructor order: repository, preferences, context. Reordering
    // them here without changing the constructor breaks construction.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get(), appContextProvider.get());
  }

  public static ManagersViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Context> appContextProvider) {
    return new ManagersViewModel_Factory(teamRepositoryProvider, userPreferencesProvider, appContextProvider);
  }

  public static ManagersViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences, Context appContext) {
    return new ManagersViewModel(teamRepository, userPreferences, appContext);
  }
}
