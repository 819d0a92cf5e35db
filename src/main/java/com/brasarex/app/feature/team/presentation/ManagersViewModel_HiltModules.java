/*
 * Declares two Dagger modules keyed by ManagersViewModel's class. BindsModule puts the ViewModel
 * into a ViewModel map, and KeyModule puts the value true into a boolean map under that key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManagersViewModel_HiltModules {
  private ManagersViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The ViewModel is exposed as the ViewModel type, and its instance is still built by its own
     * factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ManagersViewModel.class)
    public abstract ViewModel binds(ManagersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManagersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
