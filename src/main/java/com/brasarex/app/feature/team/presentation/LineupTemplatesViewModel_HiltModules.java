/*
 * Declares two Dagger modules keyed by LineupTemplatesViewModel's class. BindsModule maps the
 * ViewModel into a ViewModel map, and KeyModule maps the value true into a boolean map under the
 * same key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LineupTemplatesViewModel_HiltModules {
  private LineupTemplatesViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding only changes the exposed type to ViewModel, so the instance still comes from the
     * ViewModel's own factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LineupTemplatesViewModel.class)
    public abstract ViewModel binds(LineupTemplatesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LineupTemplatesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
