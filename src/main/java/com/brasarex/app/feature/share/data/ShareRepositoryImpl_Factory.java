/*
 * Builds a ShareRepositoryImpl around a ShareApiService. get() resolves the provider and hands the
 * result to newInstance. That method calls the constructor directly and caches nothing.
 */
package com.brasarex.app.feature.share.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareRepositoryImpl_Factory implements Factory<ShareRepositoryImpl> {
  private final Provider<ShareApiService> apiProvider;

  private ShareRepositoryImpl_Factory(Provider<ShareApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ShareRepositoryImpl get() {
    // Each call yields a fresh repository unless the binding is scoped elsewhere.
    return newInstance(apiProvider.get());
  }

  public static ShareRepositoryImpl_Factory create(Provider<ShareApiService> apiProvider) {
    return new ShareRepositoryImpl_Factory(apiProvider);
  }

  public static ShareRepositoryImpl newInstance(ShareApiService api) {
    return new ShareRepositoryImpl(api);
  }
}
