/*
 * Adds AppearanceViewModel to two class-keyed maps, one mapping to the instance and one holding a
 * marker.
 */
package com.brasarex.app.feature.me.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppearanceViewModel_HiltModules {
  private AppearanceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This declaration only binds the injected instance as a ViewModel map value and is never
     * called.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppearanceViewModel.class)
    public abstract ViewModel binds(AppearanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppearanceViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters, since the value is always true.
      return true;
    }
  }
}
