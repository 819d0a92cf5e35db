/*
 * Registers StatsReplayViewModel in two Dagger map multibindings under one lazy class key:
 * BindsModule maps it to the injected instance typed as ViewModel, and KeyModule maps it to a
 * constant true.
 */
package com.brasarex.app.feature.stats.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatsReplayViewModel_HiltModules {
  /**
   * The private constructor means the outer class is never instantiated and only groups the two
   * modules.
   */
  private StatsReplayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatsReplayViewModel.class)
    public abstract ViewModel binds(StatsReplayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatsReplayViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
