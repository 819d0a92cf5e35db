/*
 * Builds PrivacyConsentViewModel for injection from a single UserPreferences provider: create
 * stores the provider, and each get() resolves it and passes the result to newInstance, so every
 * call constructs a new view model.
 */
package com.brasarex.app.feature.legal.presentation;

import com.brasarex.app.core.datastore.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacyConsentViewModel_Factory implements Factory<PrivacyConsentViewModel> {
  private final Provider<UserPreferences> userPreferencesProvider;

  @SuppressWarnings("unchecked")
  private PrivacyConsentViewModel_Factory(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public PrivacyConsentViewModel get() {
    return newInstance(userPreferencesProvider.get());
  }

  public static PrivacyConsentViewModel_Factory create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new PrivacyConsentViewModel_Factory(userPreferencesProvider);
  }

  /**
   * Static so callers holding an already resolved UserPreferences can construct the view model
   * without a provider.
   */
  public static PrivacyConsentViewModel newInstance(UserPreferences userPreferences) {
    return new PrivacyConsentViewModel(userPreferences);
  }
}
