/*
 * Registers MeViewModel in two class-keyed maps, one to the injected instance and one holding a
 * marker.
 */
package com.brasarex.app.feature.me.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MeViewModel_HiltModules {
  private MeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger reads this binding declaration but never invokes it; it supplies MeViewModel as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MeViewModel.class)
    public abstract ViewModel binds(MeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MeViewModel.class)
    public static boolean provide() {
      // The value is always true, so the key alone carries meaning.
      return true;
    }
  }
}
