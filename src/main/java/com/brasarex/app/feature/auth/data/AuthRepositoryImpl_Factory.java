/*
 * Wires AuthRepositoryImpl for Dagger. create() only stores providers for the API service and the
 * user preferences. Each get() then pulls one value from each provider and passes them to the
 * constructor, so no repository is cached in this factory.
 */
package com.brasarex.app.feature.auth.data;

import com.brasarex.app.core.datastore.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<AuthApiService> apiProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private AuthRepositoryImpl_Factory(Provider<AuthApiService> apiProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiProvider = apiProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The providers are resolved at every call, API service first and preferences second, in the
    // same order as the constructor's parameters.
    return newInstance(apiProvider.get(), userPreferencesProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<AuthApiService> apiProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AuthRepositoryImpl_Factory(apiProvider, userPreferencesProvider);
  }

  public static AuthRepositoryImpl newInstance(AuthApiService api,
      UserPreferences userPreferences) {
    return new AuthRepositoryImpl(api, userPreferences);
  }
}
