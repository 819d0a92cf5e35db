/*
 * Builds ResultViewModel instances from four dependency providers. create() wraps the providers
 * once, and each get() asks every provider for a current value and hands the values to
 * newInstance. newInstance calls the constructor, and it can also be called directly with ready
 * objects, skipping the providers.
 */
package com.brasarex.app.feature.match.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.feature.match.domain.MatchRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResultViewModel_Factory implements Factory<ResultViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<RemoteImageLoader> remoteImageLoaderProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private ResultViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.remoteImageLoaderProvider = remoteImageLoaderProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public ResultViewModel get() {
    // Each call produces a new view model, with the providers read in constructor parameter order.
    // Whether the dependencies are shared or fresh depends on how each provider was bound.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get(), remoteImageLoaderProvider.get(), userPreferencesProvider.get());
  }

  public static ResultViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ResultViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider, remoteImageLoaderProvider, userPreferencesProvider);
  }

  /**
   * This is the one place that maps the four arguments onto the ResultViewModel constructor, so it
   * must change whenever that constructor's parameters change.
   */
  public static ResultViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository, RemoteImageLoader remoteImageLoader,
      UserPreferences userPreferences) {
    return new ResultViewModel(savedStateHandle, matchRepository, remoteImageLoader, userPreferences);
  }
}
