/*
 * Registers CreateTeamViewModel under its class name in two maps: BindsModule maps the key to the
 * injected instance typed as ViewModel, and KeyModule maps it to true, letting lookups confirm the
 * class is bound without constructing it.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateTeamViewModel_HiltModules {
  private CreateTeamViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateTeamViewModel.class)
    public abstract ViewModel binds(CreateTeamViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateTeamViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
