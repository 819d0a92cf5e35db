/*
 * Declares two Dagger modules keyed by LineupTemplateEditViewModel's class. BindsModule puts the
 * ViewModel itself into a map of ViewModels, and KeyModule puts the value true into a boolean map
 * under the same key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LineupTemplateEditViewModel_HiltModules {
  private LineupTemplateEditViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LineupTemplateEditViewModel.class)
    public abstract ViewModel binds(LineupTemplateEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LineupTemplateEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
