/*
 * Places StatsCareerViewModel in two Dagger maps under a lazy class key. BindsModule maps the key
 * to the instance as a ViewModel. KeyModule maps the same key to true. The outer class only groups
 * the two modules.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatsCareerViewModel_HiltModules {
  private StatsCareerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatsCareerViewModel.class)
    public abstract ViewModel binds(StatsCareerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatsCareerViewModel.class)
    public static boolean provide() {
      // The value is fixed at true for this key.
      return true;
    }
  }
}
