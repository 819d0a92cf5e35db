/*
 * Builds RegisterViewModel objects for Dagger from three providers: register use case,
 * AuthRepository and application context. create() stores the providers. Each get() resolves all
 * three and passes them through newInstance to the constructor, so a new view model results from
 * every call.
 */
package com.brasarex.app.feature.auth.presentation;

import android.content.Context;

import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.auth.domain.RegisterUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<RegisterUseCase> registerUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> appContextProvider;

  private RegisterViewModel_Factory(Provider<RegisterUseCase> registerUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider) {
    this.registerUseCaseProvider = registerUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Positional order is use case, repository, context. It must stay aligned with
    // RegisterViewModel's constructor.
    return newInstance(registerUseCaseProvider.get(), authRepositoryProvider.get(), appContextProvider.get());
  }

  public static RegisterViewModel_Factory create(
      Provider<RegisterUseCase> registerUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider) {
    return new RegisterViewModel_Factory(registerUseCaseProvider, authRepositoryProvider, appContextProvider);
  }

  /**
   * Allows direct construction when the three values are already at hand.
   */
  public static RegisterViewModel newInstance(RegisterUseCase registerUseCase,
      AuthRepository authRepository, Context appContext) {
    return new RegisterViewModel(registerUseCase, authRepository, appContext);
  }
}
