/*
 * Adds JoinReviewViewModel to two maps sharing one class-name key: BindsModule supplies the
 * injected instance as a ViewModel, while KeyModule supplies true so the class can be found in the
 * key map without being built. Both annotations must name the same class.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JoinReviewViewModel_HiltModules {
  private JoinReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JoinReviewViewModel.class)
    public abstract ViewModel binds(JoinReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(JoinReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
