/*
 * Supplies an EventApiService to the injection graph: get() asks its provider for a RetrofitClient
 * on each call and passes it to EventProvideModule.INSTANCE.provideEventApiService. The static
 * create and provideEventApiService methods let callers build the factory or call the module
 * method directly, without holding a factory instance.
 */
package com.brasarex.app.feature.event.data;

import com.brasarex.app.core.network.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Hilt provider for the {@link EventApiService}, delegating to
 * {@link EventProvideModule#provideEventApiService}.
 */
public final class EventProvideModule_ProvideEventApiServiceFactory implements Factory<EventApiService> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  @SuppressWarnings("unchecked")
  private EventProvideModule_ProvideEventApiServiceFactory(
      Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public EventApiService get() {
    return provideEventApiService(retrofitClientProvider.get());
  }

  public static EventProvideModule_ProvideEventApiServiceFactory create(
      Provider<RetrofitClient> retrofitClientProvider) {
    return new EventProvideModule_ProvideEventApiServiceFactory(retrofitClientProvider);
  }

  public static EventApiService provideEventApiService(RetrofitClient retrofitClient) {
    // checkNotNullFromProvides throws if the module method returns null, so injection sites never
    // receive a null service.
    return Preconditions.checkNotNullFromProvides(EventProvideModule.INSTANCE.provideEventApiService(retrofitClient));
  }
}
