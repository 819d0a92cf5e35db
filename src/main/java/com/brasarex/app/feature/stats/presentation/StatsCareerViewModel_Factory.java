/*
 * Builds StatsCareerViewModel from a single TeamRepository. create() stores the provider. Each
 * get() resolves it and constructs a new ViewModel through newInstance.
 */
package com.brasarex.app.feature.stats.presentation;

import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsCareerViewModel_Factory implements Factory<StatsCareerViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private StatsCareerViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  @Override
  public StatsCareerViewModel get() {
    // The repository is fetched at call time, so the factory itself holds no instance.
    return newInstance(teamRepositoryProvider.get());
  }

  public static StatsCareerViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider) {
    return new StatsCareerViewModel_Factory(teamRepositoryProvider);
  }

  public static StatsCareerViewModel newInstance(TeamRepository teamRepository) {
    // There are no checks here; the argument goes straight to the constructor.
    return new StatsCareerViewModel(teamRepository);
  }
}
