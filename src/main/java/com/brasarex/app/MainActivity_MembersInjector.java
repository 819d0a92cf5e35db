/*
 * Injects MainActivity's one field, written by hand in the shape of the generated members injectors
 * beside it (see wxapi/WXEntryActivity_MembersInjector.java).
 */
package com.brasarex.app;

import com.brasarex.app.core.datastore.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets MainActivity's userPreferences field: injectMembers asks the provider for a value on each
 * call and passes it to the static injectUserPreferences, which the component can also call
 * directly with an instance it already holds.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private MainActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<UserPreferences> userPreferencesProvider) {
    return new MainActivity_MembersInjector(userPreferencesProvider);
  }

  public static void injectUserPreferences(MainActivity instance, UserPreferences userPreferences) {
    // The field is written directly, so it must stay non-private.
    instance.userPreferences = userPreferences;
  }
}
