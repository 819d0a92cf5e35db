/*
 * Builds EventRepositoryImpl for injection: get() resolves an EventApiService from the stored
 * provider on every call and hands it to newInstance, so this factory caches no repository.
 */
package com.brasarex.app.feature.event.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EventRepositoryImpl_Factory implements Factory<EventRepositoryImpl> {
  private final Provider<EventApiService> apiProvider;

  @SuppressWarnings("unchecked")
  private EventRepositoryImpl_Factory(Provider<EventApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EventRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static EventRepositoryImpl_Factory create(Provider<EventApiService> apiProvider) {
    return new EventRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Static so code that already holds an EventApiService can construct the repository without a
   * factory.
   */
  public static EventRepositoryImpl newInstance(EventApiService api) {
    return new EventRepositoryImpl(api);
  }
}
