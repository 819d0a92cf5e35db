/*
 * Builds StatsScorecardViewModel instances for Dagger from four providers: a SavedStateHandle, a
 * MatchRepository, an EnsureCurrentTeamUseCase and a ShareRepository. create() stores the
 * providers, get() asks each one for a value and passes the values to newInstance, and newInstance
 * calls the constructor directly, so the view model can also be built by hand.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.share.domain.ShareRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsScorecardViewModel_Factory implements Factory<StatsScorecardViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<ShareRepository> shareRepositoryProvider;

  private StatsScorecardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<ShareRepository> shareRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.shareRepositoryProvider = shareRepositoryProvider;
  }

  @Override
  public StatsScorecardViewModel get() {
    // Each provider is queried on every call, in constructor order. Whether those values are
    // shared depends on the bindings, but the view model is always new.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get(), ensureCurrentTeamProvider.get(), shareRepositoryProvider.get());
  }

  public static StatsScorecardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<ShareRepository> shareRepositoryProvider) {
    // This is the only way to obtain a factory, because the constructor is private. The providers
    // are stored as given, without any checks.
    return new StatsScorecardViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider, ensureCurrentTeamProvider, shareRepositoryProvider);
  }

  /**
   * Passes the arguments straight through, in the constructor's order.
   */
  public static StatsScorecardViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository, EnsureCurrentTeamUseCase ensureCurrentTeam,
      ShareRepository shareRepository) {
    return new StatsScorecardViewModel(savedStateHandle, matchRepository, ensureCurrentTeam, shareRepository);
  }
}
