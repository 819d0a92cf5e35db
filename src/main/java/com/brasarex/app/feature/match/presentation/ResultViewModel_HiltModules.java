/*
 * Enters ResultViewModel into two class-keyed maps. One maps the key to the injected view model,
 * and the other marks the key as present.
 */
package com.brasarex.app.feature.match.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResultViewModel_HiltModules {
  private ResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract method is never called; it only declares the map binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ResultViewModel.class)
    public abstract ViewModel binds(ResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ResultViewModel.class)
    public static boolean provide() {
      // Only the map key carries meaning, and the value is always true.
      return true;
    }
  }
}
