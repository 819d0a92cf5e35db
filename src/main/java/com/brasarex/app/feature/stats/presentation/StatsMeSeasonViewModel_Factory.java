/*
 * Builds StatsMeSeasonViewModel instances for Dagger: the factory keeps one provider per
 * constructor argument, and each get() pulls a TeamRepository and a SavedStateHandle from them and
 * hands both to newInstance, which calls the constructor directly.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsMeSeasonViewModel_Factory implements Factory<StatsMeSeasonViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private StatsMeSeasonViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public StatsMeSeasonViewModel get() {
    // Arguments are fetched in constructor order, repository first, and every call returns a new
    // view model because this class caches nothing.
    return newInstance(teamRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static StatsMeSeasonViewModel_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new StatsMeSeasonViewModel_Factory(teamRepositoryProvider, savedStateHandleProvider);
  }

  public static StatsMeSeasonViewModel newInstance(TeamRepository teamRepository,
      SavedStateHandle savedStateHandle) {
    return new StatsMeSeasonViewModel(teamRepository, savedStateHandle);
  }
}
