/*
 * Supplies MatchApiService to Dagger by asking the MatchProvideModule singleton to build it from a
 * RetrofitClient. The RetrofitClient is taken from the held provider on each get().
 */
package com.brasarex.app.feature.match.data;

import com.brasarex.app.core.network.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MatchProvideModule_ProvideMatchApiServiceFactory implements Factory<MatchApiService> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  private MatchProvideModule_ProvideMatchApiServiceFactory(
      Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public MatchApiService get() {
    return provideMatchApiService(retrofitClientProvider.get());
  }

  public static MatchProvideModule_ProvideMatchApiServiceFactory create(
      Provider<RetrofitClient> retrofitClientProvider) {
    return new MatchProvideModule_ProvideMatchApiServiceFactory(retrofitClientProvider);
  }

  public static MatchApiService provideMatchApiService(RetrofitClient retrofitClient) {
    // checkNotNullFromProvides throws if the module method returns null, so a null never reaches
    // code that is injected with MatchApiService.
    return Preconditions.checkNotNullFromProvides(MatchProvideModule.INSTANCE.provideMatchApiService(retrofitClient));
  }
}
