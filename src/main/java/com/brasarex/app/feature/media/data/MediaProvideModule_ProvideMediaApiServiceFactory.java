/*
 * Supplies the MediaApiService to Dagger's graph. get() pulls a RetrofitClient from the stored
 * provider on every call and passes it to the static provideMediaApiService. That method delegates
 * to the MediaProvideModule singleton, so the module object itself holds the building logic.
 */
package com.brasarex.app.feature.media.data;

import com.brasarex.app.core.network.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MediaProvideModule_ProvideMediaApiServiceFactory implements Factory<MediaApiService> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  private MediaProvideModule_ProvideMediaApiServiceFactory(
      Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public MediaApiService get() {
    // The provider is read here, not in the constructor, so the client is resolved only when a
    // service is actually requested.
    return provideMediaApiService(retrofitClientProvider.get());
  }

  public static MediaProvideModule_ProvideMediaApiServiceFactory create(
      Provider<RetrofitClient> retrofitClientProvider) {
    return new MediaProvideModule_ProvideMediaApiServiceFactory(retrofitClientProvider);
  }

  public static MediaApiService provideMediaApiService(RetrofitClient retrofitClient) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null service.
    return Preconditions.checkNotNullFromProvides(MediaProvideModule.INSTANCE.provideMediaApiService(retrofitClient));
  }
}
