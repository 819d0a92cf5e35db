/*
 * Declares two Dagger modules keyed by TeamAffairsViewModel's class. BindsModule maps the
 * ViewModel into a ViewModel map, and KeyModule maps the value true into a boolean map under the
 * same key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamAffairsViewModel_HiltModules {
  private TeamAffairsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding only exposes the type as ViewModel, and the instance comes from its own factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeamAffairsViewModel.class)
    public abstract ViewModel binds(TeamAffairsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeamAffairsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
