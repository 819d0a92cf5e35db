/*
 * Creates SharePublicViewModel instances from a SavedStateHandle and a ShareRepository. create()
 * stores the two providers and does nothing else. get() resolves both providers and passes them to
 * newInstance, which calls the constructor with no checks of its own.
 */
package com.brasarex.app.feature.share.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.feature.share.domain.ShareRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharePublicViewModel_Factory implements Factory<SharePublicViewModel> {
  /**
   * This is kept as a provider rather than a value, so each get() fetches the handle at
   * construction time instead of once when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ShareRepository> shareRepositoryProvider;

  private SharePublicViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ShareRepository> shareRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.shareRepositoryProvider = shareRepositoryProvider;
  }

  @Override
  public SharePublicViewModel get() {
    // Both providers are resolved left to right in constructor order. If either provider throws,
    // the ViewModel is not constructed.
    return newInstance(savedStateHandleProvider.get(), shareRepositoryProvider.get());
  }

  public static SharePublicViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ShareRepository> shareRepositoryProvider) {
    return new SharePublicViewModel_Factory(savedStateHandleProvider, shareRepositoryProvider);
  }

  public static SharePublicViewModel newInstance(SavedStateHandle savedStateHandle,
      ShareRepository shareRepository) {
    // The argument order must match the SharePublicViewModel constructor exactly.
    return new SharePublicViewModel(savedStateHandle, shareRepository);
  }
}
