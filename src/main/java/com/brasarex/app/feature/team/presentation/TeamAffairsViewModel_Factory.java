/*
 * Builds TeamAffairsViewModel from four dependencies: a repository, preferences, a team use case
 * and an app context. create() stores a provider for each one. Every get() reads all four
 * providers afresh and passes the values to newInstance(), which calls the constructor. The
 * factory caches no dependency or ViewModel, so each get() yields a new instance. newInstance()
 * also lets callers supply the values directly.
 */
package com.brasarex.app.feature.team.presentation;

import android.content.Context;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamAffairsViewModel_Factory implements Factory<TeamAffairsViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<Context> appContextProvider;

  /**
   * The constructor is private, so instances come only from create(). Its parameter order matches
   * create() and differs from LineupTemplateEditViewModel_Factory, which puts the use case first.
   */
  private TeamAffairsViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<Context> appContextProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TeamAffairsViewModel get() {
    // The order here is repository, preferences, use case, then context, matching the
    // TeamAffairsViewModel constructor. Swapping two arguments of different types would stop
    // compilation.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get(), ensureCurrentTeamProvider.get(), appContextProvider.get());
  }

  public static TeamAffairsViewModel_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<Context> appContextProvider) {
    return new TeamAffairsViewModel_Factory(teamRepositoryProvider, userPreferencesProvider, ensureCurrentTeamProvider, appContextProvider);
  }

  public static TeamAffairsViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences, EnsureCurrentTeamUseCase ensureCurrentTeam,
      Context appContext) {
    return new TeamAffairsViewModel(teamRepository, userPreferences, ensureCurrentTeam, appContext);
  }
}
