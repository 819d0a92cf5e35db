/*
 * Declares two Dagger modules for TeamHomeViewModel. BindsModule puts the view model into a
 * ViewModel map under a lazy class key, and KeyModule puts a true entry under that same key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamHomeViewModel_HiltModules {
  private TeamHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeamHomeViewModel.class)
    public abstract ViewModel binds(TeamHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry only marks the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TeamHomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
