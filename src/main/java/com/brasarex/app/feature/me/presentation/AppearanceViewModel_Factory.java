/*
 * Creates AppearanceViewModel from a single preferences provider. get() reads the provider on each
 * call and passes the value to newInstance, which calls the constructor.
 */
package com.brasarex.app.feature.me.presentation;

import com.brasarex.app.core.datastore.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppearanceViewModel_Factory implements Factory<AppearanceViewModel> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private AppearanceViewModel_Factory(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public AppearanceViewModel get() {
    // Each call returns a new view model, while the UserPreferences it receives depends on that
    // provider's binding.
    return newInstance(userPreferencesProvider.get());
  }

  public static AppearanceViewModel_Factory create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new AppearanceViewModel_Factory(userPreferencesProvider);
  }

  public static AppearanceViewModel newInstance(UserPreferences userPreferences) {
    return new AppearanceViewModel(userPreferences);
  }
}
