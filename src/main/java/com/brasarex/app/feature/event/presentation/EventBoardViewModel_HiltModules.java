/*
 * Registers EventBoardViewModel in two maps under one lazy class key: BindsModule maps the key to
 * the view model exposed as ViewModel, and KeyModule maps the same key to true, marking the class
 * as present.
 */
package com.brasarex.app.feature.event.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EventBoardViewModel_HiltModules {
  private EventBoardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EventBoardViewModel.class)
    public abstract ViewModel binds(EventBoardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EventBoardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
