/*
 * Supplies an AuthApiService to the injection graph, delegating to AuthProvideModule.provideAuthApiService. Written by hand in
 * the shape of the generated factories beside it (Dagger's processor is not run in this build).
 */
package com.brasarex.app.feature.auth.data;

import com.brasarex.app.core.network.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AuthProvideModule_ProvideAuthApiServiceFactory implements Factory<AuthApiService> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  @SuppressWarnings("unchecked")
  private AuthProvideModule_ProvideAuthApiServiceFactory(Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public AuthApiService get() {
    return provideAuthApiService(retrofitClientProvider.get());
  }

  public static AuthProvideModule_ProvideAuthApiServiceFactory create(Provider<RetrofitClient> retrofitClientProvider) {
    return new AuthProvideModule_ProvideAuthApiServiceFactory(retrofitClientProvider);
  }

  public static AuthApiService provideAuthApiService(RetrofitClient retrofitClient) {
    return Preconditions.checkNotNullFromProvides(AuthProvideModule.INSTANCE.provideAuthApiService(retrofitClient));
  }
}
