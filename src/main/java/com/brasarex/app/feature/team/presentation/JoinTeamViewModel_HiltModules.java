/*
 * Binds JoinTeamViewModel into two maps keyed by its class name: BindsModule maps the key to the
 * injected instance as a ViewModel, and KeyModule maps the same key to true, so the class shows as
 * bound without being constructed.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JoinTeamViewModel_HiltModules {
  private JoinTeamViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JoinTeamViewModel.class)
    public abstract ViewModel binds(JoinTeamViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(JoinTeamViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
