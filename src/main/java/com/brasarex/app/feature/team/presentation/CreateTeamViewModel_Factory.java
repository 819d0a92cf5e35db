/*
 * Builds CreateTeamViewModel for Dagger from three providers, a team repository, user preferences
 * and an Android Context; get() resolves them in that order and passes them to newInstance, which
 * calls the constructor.
 */
package com.brasarex.app.feature.team.presentation;

import android.content.Context;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateTeamViewModel_Factory implements Factory<CreateTeamViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * The Context comes from whatever binding this provider wraps; the factory passes it through
   * unchanged.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Stores providers only, so building the factory resolves nothing.
   */
  private CreateTeamViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Context> appContextProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CreateTeamViewModel get() {
    // Each call yields a new view model; the three dependencies are fetched anew from their
    // providers every time.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get(), appContextProvider.get());
  }

  public static CreateTeamViewModel_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Context> appContextProvider) {
    return new CreateTeamViewModel_Factory(teamRepositoryProvider, userPreferencesProvider, appContextProvider);
  }

  public static CreateTeamViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences, Context appContext) {
    return new CreateTeamViewModel(teamRepository, userPreferences, appContext);
  }
}
