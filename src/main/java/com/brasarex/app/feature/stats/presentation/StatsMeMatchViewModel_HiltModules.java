/*
 * Enters StatsMeMatchViewModel into two Dagger maps keyed lazily by its class. BindsModule maps
 * the key to the instance, typed as ViewModel. KeyModule maps the same key to true. The outer
 * class only groups the two modules.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatsMeMatchViewModel_HiltModules {
  private StatsMeMatchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatsMeMatchViewModel.class)
    public abstract ViewModel binds(StatsMeMatchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatsMeMatchViewModel.class)
    public static boolean provide() {
      // The value is always true for this key.
      return true;
    }
  }
}
