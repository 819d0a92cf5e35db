/*
 * Supplies the ShareApiService to Dagger's graph. get() fetches a RetrofitClient from the stored
 * provider on each call and passes it to provideShareApiService. That method forwards to the
 * ShareProvideModule singleton.
 */
package com.brasarex.app.feature.share.data;

import com.brasarex.app.core.network.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShareProvideModule_ProvideShareApiServiceFactory implements Factory<ShareApiService> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  private ShareProvideModule_ProvideShareApiServiceFactory(
      Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public ShareApiService get() {
    // The client is resolved lazily, at request time, rather than when create() builds the
    // factory.
    return provideShareApiService(retrofitClientProvider.get());
  }

  public static ShareProvideModule_ProvideShareApiServiceFactory create(
      Provider<RetrofitClient> retrofitClientProvider) {
    return new ShareProvideModule_ProvideShareApiServiceFactory(retrofitClientProvider);
  }

  public static ShareApiService provideShareApiService(RetrofitClient retrofitClient) {
    // A null result from the module method makes checkNotNullFromProvides throw instead of passing
    // null on to consumers.
    return Preconditions.checkNotNullFromProvides(ShareProvideModule.INSTANCE.provideShareApiService(retrofitClient));
  }
}
