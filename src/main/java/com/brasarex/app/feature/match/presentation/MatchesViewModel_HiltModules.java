/*
 * Registers MatchesViewModel under its class as a lazy map key twice. BindsModule puts the
 * injected instance into a map of ViewModel, and KeyModule puts true under the same key into a map
 * of booleans.
 */
package com.brasarex.app.feature.match.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MatchesViewModel_HiltModules {
  private MatchesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MatchesViewModel.class)
    public abstract ViewModel binds(MatchesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MatchesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
