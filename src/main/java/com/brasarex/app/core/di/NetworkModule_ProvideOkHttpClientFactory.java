/*
 * Supplies the main (unqualified) OkHttpClient to the injection graph, delegating to NetworkModule.provideOkHttpClient. Written by hand in
 * the shape of the generated factories beside it (Dagger's processor is not run in this build).
 */
package com.brasarex.app.core.di;

import com.brasarex.app.core.network.OkHttpProvider;
import com.brasarex.app.core.network.TokenAuthenticator;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpProvider> okHttpProviderProvider;
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  @SuppressWarnings("unchecked")
  private NetworkModule_ProvideOkHttpClientFactory(Provider<OkHttpProvider> okHttpProviderProvider, Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.okHttpProviderProvider = okHttpProviderProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(okHttpProviderProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<OkHttpProvider> okHttpProviderProvider, Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(okHttpProviderProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpProvider okHttpProvider, TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(okHttpProvider, tokenAuthenticator));
  }
}
