/*
 * Builds ForgotPasswordViewModel objects for Dagger from four providers: application context,
 * forgot-password use case, reset-password use case and AuthRepository. create() only stores the
 * providers. Each get() resolves all four and calls newInstance, which forwards them to the view
 * model constructor. No value is kept between calls, so every get() produces a new view model.
 */
package com.brasarex.app.feature.auth.presentation;

import android.content.Context;

import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.auth.domain.ForgotPasswordUseCase;
import com.brasarex.app.feature.auth.domain.ResetPasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  /**
   * Although it is typed only as Context, this provider feeds the constructor's appContext
   * parameter.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider;

  private final Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ForgotPasswordViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider,
      Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.forgotPasswordUseCaseProvider = forgotPasswordUseCaseProvider;
    this.resetPasswordUseCaseProvider = resetPasswordUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // Values are passed by position: context, forgot use case, reset use case, repository. If the
    // view model constructor's parameter order changes, this call and newInstance must change with
    // it.
    return newInstance(appContextProvider.get(), forgotPasswordUseCaseProvider.get(), resetPasswordUseCaseProvider.get(), authRepositoryProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(
      Provider<Context> appContextProvider,
      Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider,
      Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ForgotPasswordViewModel_Factory(appContextProvider, forgotPasswordUseCaseProvider, resetPasswordUseCaseProvider, authRepositoryProvider);
  }

  /**
   * A caller that already holds the four values can build the view model directly, without the
   * providers.
   */
  public static ForgotPasswordViewModel newInstance(Context appContext,
      ForgotPasswordUseCase forgotPasswordUseCase, ResetPasswordUseCase resetPasswordUseCase,
      AuthRepository authRepository) {
    return new ForgotPasswordViewModel(appContext, forgotPasswordUseCase, resetPasswordUseCase, authRepository);
  }
}
