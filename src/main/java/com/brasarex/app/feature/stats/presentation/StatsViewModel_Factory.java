/*
 * Builds StatsViewModel for Dagger from three providers: get() pulls a match repository, a team
 * repository and the ensure-current-team use case, then passes them to newInstance. create() wraps
 * the providers without resolving them.
 */
package com.brasarex.app.feature.stats.presentation;

import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsViewModel_Factory implements Factory<StatsViewModel> {
  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  /**
   * Private so instances come only from create(); it stores providers without calling them, so
   * nothing is resolved until get().
   */
  private StatsViewModel_Factory(Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
  }

  @Override
  public StatsViewModel get() {
    // Every call builds a new StatsViewModel; whether the three dependencies are shared across
    // calls depends on their own bindings' scopes.
    return newInstance(matchRepositoryProvider.get(), teamRepositoryProvider.get(), ensureCurrentTeamProvider.get());
  }

  public static StatsViewModel_Factory create(Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    return new StatsViewModel_Factory(matchRepositoryProvider, teamRepositoryProvider, ensureCurrentTeamProvider);
  }

  /**
   * Static so callers that already hold the dependencies can construct the view model directly,
   * without going through providers.
   */
  public static StatsViewModel newInstance(MatchRepository matchRepository,
      TeamRepository teamRepository, EnsureCurrentTeamUseCase ensureCurrentTeam) {
    return new StatsViewModel(matchRepository, teamRepository, ensureCurrentTeam);
  }
}
