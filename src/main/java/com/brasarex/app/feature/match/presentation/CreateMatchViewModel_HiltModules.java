/*
 * Registers CreateMatchViewModel in two Hilt multibinding maps, both lazily keyed by its class.
 * BindsModule maps the key to the injected instance as a ViewModel. KeyModule maps the same key to
 * true in a map of booleans, so both maps list the view model.
 */
package com.brasarex.app.feature.match.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateMatchViewModel_HiltModules {
  private CreateMatchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateMatchViewModel.class)
    public abstract ViewModel binds(CreateMatchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateMatchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
