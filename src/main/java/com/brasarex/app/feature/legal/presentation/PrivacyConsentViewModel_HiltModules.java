/*
 * Registers PrivacyConsentViewModel in two maps under the same lazy class key: BindsModule maps
 * the key to the view model bound as ViewModel, while KeyModule maps it to true to record that the
 * class is available.
 */
package com.brasarex.app.feature.legal.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrivacyConsentViewModel_HiltModules {
  private PrivacyConsentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrivacyConsentViewModel.class)
    public abstract ViewModel binds(PrivacyConsentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrivacyConsentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
