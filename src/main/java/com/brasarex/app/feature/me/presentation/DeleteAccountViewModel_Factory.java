/*
 * Creates DeleteAccountViewModel from an authentication repository provider. get() pulls a
 * repository on each call and passes it to newInstance, which calls the constructor directly.
 */
package com.brasarex.app.feature.me.presentation;

import com.brasarex.app.feature.auth.domain.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private DeleteAccountViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // Every call yields a new view model, while whether the repository is shared follows that
    // provider's binding.
    return newInstance(authRepositoryProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new DeleteAccountViewModel_Factory(authRepositoryProvider);
  }

  public static DeleteAccountViewModel newInstance(AuthRepository authRepository) {
    return new DeleteAccountViewModel(authRepository);
  }
}
