/*
 * Builds LineupTemplatesViewModel from a team use case and a team repository. create() stores
 * their providers, and get() pulls a value from each and hands both to newInstance(), which runs
 * the constructor. Because the providers are read on every get(), the factory holds no dependency
 * itself. newInstance() allows construction from ready values without providers.
 */
package com.brasarex.app.feature.team.presentation;

import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LineupTemplatesViewModel_Factory implements Factory<LineupTemplatesViewModel> {
  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  /**
   * The constructor is private, so create() is the only way to make a factory.
   */
  private LineupTemplatesViewModel_Factory(
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  @Override
  public LineupTemplatesViewModel get() {
    // The use case comes first and the repository second, matching the constructor's parameter
    // order.
    return newInstance(ensureCurrentTeamProvider.get(), teamRepositoryProvider.get());
  }

  public static LineupTemplatesViewModel_Factory create(
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new LineupTemplatesViewModel_Factory(ensureCurrentTeamProvider, teamRepositoryProvider);
  }

  public static LineupTemplatesViewModel newInstance(EnsureCurrentTeamUseCase ensureCurrentTeam,
      TeamRepository teamRepository) {
    return new LineupTemplatesViewModel(ensureCurrentTeam, teamRepository);
  }
}
