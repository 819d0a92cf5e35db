/*
 * Registers CreateEventViewModel in two maps under the same lazy class key: BindsModule maps it to
 * the view model bound as ViewModel, while KeyModule maps it to true to record that the class is
 * available.
 */
package com.brasarex.app.feature.event.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateEventViewModel_HiltModules {
  private CreateEventViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateEventViewModel.class)
    public abstract ViewModel binds(CreateEventViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateEventViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
