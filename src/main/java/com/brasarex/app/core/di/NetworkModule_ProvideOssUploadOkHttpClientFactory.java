/*
 * Supplies the @Named("ossUploadClient") OkHttpClient to the injection graph, delegating to NetworkModule.provideOssUploadOkHttpClient. Written by hand in
 * the shape of the generated factories beside it (Dagger's processor is not run in this build).
 */
package com.brasarex.app.core.di;

import com.brasarex.app.core.network.OkHttpProvider;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideOssUploadOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpProvider> okHttpProviderProvider;

  @SuppressWarnings("unchecked")
  private NetworkModule_ProvideOssUploadOkHttpClientFactory(Provider<OkHttpProvider> okHttpProviderProvider) {
    this.okHttpProviderProvider = okHttpProviderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOssUploadOkHttpClient(okHttpProviderProvider.get());
  }

  public static NetworkModule_ProvideOssUploadOkHttpClientFactory create(Provider<OkHttpProvider> okHttpProviderProvider) {
    return new NetworkModule_ProvideOssUploadOkHttpClientFactory(okHttpProviderProvider);
  }

  public static OkHttpClient provideOssUploadOkHttpClient(OkHttpProvider okHttpProvider) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOssUploadOkHttpClient(okHttpProvider));
  }
}
