/*
 * Builds VerifyEmailViewModel objects for Dagger from three providers: SavedStateHandle,
 * VerifyEmailUseCase and AuthRepository. create() stores the providers. Each get() resolves them
 * and forwards the values through newInstance to the constructor. Because the handle is drawn from
 * its provider inside get(), each view model receives the handle the provider supplies at that
 * moment, not one fixed at create().
 */
package com.brasarex.app.feature.auth.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.auth.domain.VerifyEmailUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyEmailViewModel_Factory implements Factory<VerifyEmailViewModel> {
  /**
   * Unlike the other auth view models, this one takes a SavedStateHandle rather than an
   * application context.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<VerifyEmailUseCase> verifyEmailUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private VerifyEmailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VerifyEmailUseCase> verifyEmailUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.verifyEmailUseCaseProvider = verifyEmailUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public VerifyEmailViewModel get() {
    // Positional order is handle, use case, repository. It must stay aligned with
    // VerifyEmailViewModel's constructor.
    return newInstance(savedStateHandleProvider.get(), verifyEmailUseCaseProvider.get(), authRepositoryProvider.get());
  }

  public static VerifyEmailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VerifyEmailUseCase> verifyEmailUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new VerifyEmailViewModel_Factory(savedStateHandleProvider, verifyEmailUseCaseProvider, authRepositoryProvider);
  }

  /**
   * Lets a caller that already holds a handle, use case and repository build the view model
   * directly.
   */
  public static VerifyEmailViewModel newInstance(SavedStateHandle savedStateHandle,
      VerifyEmailUseCase verifyEmailUseCase, AuthRepository authRepository) {
    return new VerifyEmailViewModel(savedStateHandle, verifyEmailUseCase, authRepository);
  }
}
