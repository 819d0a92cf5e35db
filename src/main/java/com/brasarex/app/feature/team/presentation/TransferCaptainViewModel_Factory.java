/*
 * Creates TransferCaptainViewModel instances from four providers: the team repository, user
 * preferences, the ensure-current-team use case and the app context. create only stores the
 * providers. Every get call resolves each provider in constructor order and forwards the results
 * to newInstance, which runs the constructor. Dependencies are therefore fetched each time a view
 * model is made, not when the factory is built.
 */
package com.brasarex.app.feature.team.presentation;

import android.content.Context;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransferCaptainViewModel_Factory implements Factory<TransferCaptainViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Reachable only through create. It stores the providers as given, unresolved and unchecked.
   */
  private TransferCaptainViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<Context> appContextProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TransferCaptainViewModel get() {
    // Each call yields a new view model. The argument order must match newInstance's parameters.
    return newInstance(teamRepositoryProvider.get(), userPreferencesProvider.get(), ensureCurrentTeamProvider.get(), appContextProvider.get());
  }

  public static TransferCaptainViewModel_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<Context> appContextProvider) {
    return new TransferCaptainViewModel_Factory(teamRepositoryProvider, userPreferencesProvider, ensureCurrentTeamProvider, appContextProvider);
  }

  /**
   * Usable directly when the four dependencies are already at hand.
   */
  public static TransferCaptainViewModel newInstance(TeamRepository teamRepository,
      UserPreferences userPreferences, EnsureCurrentTeamUseCase ensureCurrentTeam,
      Context appContext) {
    return new TransferCaptainViewModel(teamRepository, userPreferences, ensureCurrentTeam, appContext);
  }
}
