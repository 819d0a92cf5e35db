/*
 * Builds VerifyEmailUseCase objects for Dagger. get() asks the stored AuthRepository provider for
 * a repository and passes it to the constructor. Each get() call returns a new use case.
 */
package com.brasarex.app.feature.auth.domain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyEmailUseCase_Factory implements Factory<VerifyEmailUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private VerifyEmailUseCase_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public VerifyEmailUseCase get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static VerifyEmailUseCase_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new VerifyEmailUseCase_Factory(authRepositoryProvider);
  }

  /**
   * Lets code that already holds an AuthRepository skip the provider.
   */
  public static VerifyEmailUseCase newInstance(AuthRepository authRepository) {
    return new VerifyEmailUseCase(authRepository);
  }
}
