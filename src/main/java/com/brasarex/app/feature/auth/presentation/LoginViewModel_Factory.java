/*
 * Builds LoginViewModel objects for Dagger from four providers: login use case, AuthRepository,
 * EnsureCurrentTeamUseCase and application context. create() stores the providers without
 * resolving them. Each get() pulls one value from each provider and hands them to newInstance,
 * which calls the view model constructor. Nothing is cached, so each call yields a new view model.
 */
package com.brasarex.app.feature.auth.presentation;

import android.content.Context;

import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.auth.domain.LoginUseCase;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Supplies the value passed as the constructor's ensureCurrentTeam argument.
   */
  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<Context> appContextProvider;

  private LoginViewModel_Factory(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<Context> appContextProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LoginViewModel get() {
    // Arguments are passed by position, with the context last, unlike ForgotPasswordViewModel
    // where it comes first. This order must track LoginViewModel's constructor.
    return newInstance(loginUseCaseProvider.get(), authRepositoryProvider.get(), ensureCurrentTeamProvider.get(), appContextProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<Context> appContextProvider) {
    return new LoginViewModel_Factory(loginUseCaseProvider, authRepositoryProvider, ensureCurrentTeamProvider, appContextProvider);
  }

  /**
   * Lets callers that already hold all four values build the view model without providers.
   */
  public static LoginViewModel newInstance(LoginUseCase loginUseCase,
      AuthRepository authRepository, EnsureCurrentTeamUseCase ensureCurrentTeam,
      Context appContext) {
    return new LoginViewModel(loginUseCase, authRepository, ensureCurrentTeam, appContext);
  }
}
