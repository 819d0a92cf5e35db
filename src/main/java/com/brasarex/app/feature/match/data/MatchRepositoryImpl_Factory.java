/*
 * Creates MatchRepositoryImpl for Dagger. get() takes a MatchApiService from the held provider and
 * passes it through newInstance to the constructor, producing one new repository per call.
 */
package com.brasarex.app.feature.match.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MatchRepositoryImpl_Factory implements Factory<MatchRepositoryImpl> {
  private final Provider<MatchApiService> apiProvider;

  private MatchRepositoryImpl_Factory(Provider<MatchApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MatchRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static MatchRepositoryImpl_Factory create(Provider<MatchApiService> apiProvider) {
    return new MatchRepositoryImpl_Factory(apiProvider);
  }

  public static MatchRepositoryImpl newInstance(MatchApiService api) {
    return new MatchRepositoryImpl(api);
  }
}
