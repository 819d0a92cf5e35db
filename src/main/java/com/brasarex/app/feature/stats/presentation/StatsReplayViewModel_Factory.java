/*
 * Builds StatsReplayViewModel instances for Dagger from five providers: a SavedStateHandle, a
 * MatchRepository, an EnsureCurrentTeamUseCase, a ShareRepository and a RemoteImageLoader.
 * create() stores the providers, get() asks each one for a value and passes the values to
 * newInstance, and newInstance calls the view model's constructor directly, so the view model can
 * also be built without any providers.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.share.domain.ShareRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsReplayViewModel_Factory implements Factory<StatsReplayViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<ShareRepository> shareRepositoryProvider;

  private final Provider<RemoteImageLoader> remoteImageLoaderProvider;

  private StatsReplayViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<ShareRepository> shareRepositoryProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.shareRepositoryProvider = shareRepositoryProvider;
    this.remoteImageLoaderProvider = remoteImageLoaderProvider;
  }

  @Override
  public StatsReplayViewModel get() {
    // Each provider is queried on every call, in constructor order. Whether those values are
    // shared depends on each provider's binding, but the view model itself is always new.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get(), ensureCurrentTeamProvider.get(), shareRepositoryProvider.get(), remoteImageLoaderProvider.get());
  }

  public static StatsReplayViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<ShareRepository> shareRepositoryProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider) {
    // This is the only way to obtain a factory, because the constructor is private. The providers
    // are stored as given, without any checks.
    return new StatsReplayViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider, ensureCurrentTeamProvider, shareRepositoryProvider, remoteImageLoaderProvider);
  }

  /**
   * Passes the arguments straight through, in the constructor's order.
   */
  public static StatsReplayViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository, EnsureCurrentTeamUseCase ensureCurrentTeam,
      ShareRepository shareRepository, RemoteImageLoader remoteImageLoader) {
    return new StatsReplayViewModel(savedStateHandle, matchRepository, ensureCurrentTeam, shareRepository, remoteImageLoader);
  }
}
