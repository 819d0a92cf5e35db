/*
 * Builds LiveSyncManager instances for Dagger from three providers: user preferences, a Gson
 * instance and an OkHttpClient. create wraps the providers once, and each get() call pulls a value
 * from every provider and passes them through newInstance to the constructor. Whether those
 * dependencies are shared between managers depends on how each provider is scoped.
 */
package com.brasarex.app.feature.match.data;

import com.google.gson.Gson;
import com.brasarex.app.core.datastore.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class LiveSyncManager_Factory implements Factory<LiveSyncManager> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private LiveSyncManager_Factory(Provider<UserPreferences> userPreferencesProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LiveSyncManager get() {
    // Arguments are fetched in constructor order. If a provider throws, construction stops before
    // any LiveSyncManager exists.
    return newInstance(userPreferencesProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
  }

  public static LiveSyncManager_Factory create(
      Provider<UserPreferences> userPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LiveSyncManager_Factory(userPreferencesProvider, gsonProvider, okHttpClientProvider);
  }

  public static LiveSyncManager newInstance(UserPreferences userPreferences, Gson gson,
      OkHttpClient okHttpClient) {
    return new LiveSyncManager(userPreferences, gson, okHttpClient);
  }
}
