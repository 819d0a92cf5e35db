/*
 * Builds a new MediaRepositoryImpl on each get() call. It pairs the MediaApiService with an
 * OkHttpClient, taking each from its own provider. create() only stores the two providers.
 * newInstance() lets callers that already hold both values construct the repository directly.
 */
package com.brasarex.app.feature.media.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class MediaRepositoryImpl_Factory implements Factory<MediaRepositoryImpl> {
  private final Provider<MediaApiService> apiProvider;

  private final Provider<OkHttpClient> ossUploadClientProvider;

  private MediaRepositoryImpl_Factory(Provider<MediaApiService> apiProvider,
      Provider<OkHttpClient> ossUploadClientProvider) {
    this.apiProvider = apiProvider;
    this.ossUploadClientProvider = ossUploadClientProvider;
  }

  @Override
  public MediaRepositoryImpl get() {
    // Both providers are resolved on every call, in constructor order. This factory caches
    // nothing, so any sharing of the repository depends on how the binding is scoped.
    return newInstance(apiProvider.get(), ossUploadClientProvider.get());
  }

  public static MediaRepositoryImpl_Factory create(Provider<MediaApiService> apiProvider,
      Provider<OkHttpClient> ossUploadClientProvider) {
    return new MediaRepositoryImpl_Factory(apiProvider, ossUploadClientProvider);
  }

  public static MediaRepositoryImpl newInstance(MediaApiService api, OkHttpClient ossUploadClient) {
    return new MediaRepositoryImpl(api, ossUploadClient);
  }
}
