/*
 * Declares two Dagger modules keyed by RosterViewModel's class. BindsModule maps the ViewModel
 * into a ViewModel map, and KeyModule maps the value true into a boolean map under the same key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RosterViewModel_HiltModules {
  private RosterViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding exposes RosterViewModel as ViewModel and adds no construction logic.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RosterViewModel.class)
    public abstract ViewModel binds(RosterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RosterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
