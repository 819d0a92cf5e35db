/*
 * Supplies the @Named("refreshClient") OkHttpClient to the injection graph, delegating to NetworkModule.provideRefreshOkHttpClient. Written by hand in
 * the shape of the generated factories beside it (Dagger's processor is not run in this build).
 */
package com.brasarex.app.core.di;

import com.brasarex.app.core.network.OkHttpProvider;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideRefreshOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpProvider> okHttpProviderProvider;

  @SuppressWarnings("unchecked")
  private NetworkModule_ProvideRefreshOkHttpClientFactory(Provider<OkHttpProvider> okHttpProviderProvider) {
    this.okHttpProviderProvider = okHttpProviderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideRefreshOkHttpClient(okHttpProviderProvider.get());
  }

  public static NetworkModule_ProvideRefreshOkHttpClientFactory create(Provider<OkHttpProvider> okHttpProviderProvider) {
    return new NetworkModule_ProvideRefreshOkHttpClientFactory(okHttpProviderProvider);
  }

  public static OkHttpClient provideRefreshOkHttpClient(OkHttpProvider okHttpProvider) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshOkHttpClient(okHttpProvider));
  }
}
