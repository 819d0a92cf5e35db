/*
 * Creates JoinReviewViewModel for Dagger: create() keeps the team repository and user preferences
 * providers, and each get() resolves both and builds a fresh view model through newInstance.
 */
package com.brasarex.app.feature.team.presentation;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JoinReviewViewModel_Factory implements Factory<JoinReviewViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Private, so construction goes through create(); the providers are not called here.
   */
  private JoinReviewViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public JoinReviewViewModel get() {
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static JoinReviewViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new JoinReviewViewModel_Factory(teamRepositoryProvider, userPreferencesProvider);
  }

  /**
   * Static path for building the view model from ready dependencies; argument order follows the
   * constructor, repository then preferences.
   */
  public static JoinReviewViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences) {
    return new JoinReviewViewModel(teamRepository, userPreferences);
  }
}
