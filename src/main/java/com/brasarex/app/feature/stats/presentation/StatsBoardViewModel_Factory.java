/*
 * Builds StatsBoardViewModel from four dependencies: the team repository, the match repository,
 * EnsureCurrentTeamUseCase and ShareRepository. create() only stores the four providers, so
 * nothing is resolved until get() is called. Each get() resolves all four and passes them to
 * newInstance, which calls the constructor directly. Each call therefore returns a new ViewModel,
 * while whether the dependencies are shared depends on how their own providers are bound.
 */
package com.brasarex.app.feature.stats.presentation;

import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.share.domain.ShareRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsBoardViewModel_Factory implements Factory<StatsBoardViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  /**
   * This holds the use case named EnsureCurrentTeamUseCase. It is passed as a plain argument; this
   * factory does not invoke it.
   */
  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<ShareRepository> shareRepositoryProvider;

  private StatsBoardViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<ShareRepository> shareRepositoryProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.shareRepositoryProvider = shareRepositoryProvider;
  }

  @Override
  public StatsBoardViewModel get() {
    // Providers are resolved left to right, in constructor order. If one throws, later providers
    // are not touched and the constructor never runs.
    return newInstance(teamRepositoryProvider.get(), matchRepositoryProvider.get(), ensureCurrentTeamProvider.get(), shareRepositoryProvider.get());
  }

  public static StatsBoardViewModel_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<ShareRepository> shareRepositoryProvider) {
    return new StatsBoardViewModel_Factory(teamRepositoryProvider, matchRepositoryProvider, ensureCurrentTeamProvider, shareRepositoryProvider);
  }

  public static StatsBoardViewModel newInstance(TeamRepository teamRepository,
      MatchRepository matchRepository, EnsureCurrentTeamUseCase ensureCurrentTeam,
      ShareRepository shareRepository) {
    // This is public and static so callers that already hold the instances can skip the providers.
    // The argument order must match the constructor.
    return new StatsBoardViewModel(teamRepository, matchRepository, ensureCurrentTeam, shareRepository);
  }
}
