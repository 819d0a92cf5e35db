/*
 * Declares two Dagger modules for TransferCaptainViewModel. BindsModule adds the view model to a
 * ViewModel map under a lazy class key, and KeyModule adds a boolean entry under that same key.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TransferCaptainViewModel_HiltModules {
  private TransferCaptainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TransferCaptainViewModel.class)
    public abstract ViewModel binds(TransferCaptainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * provide always returns true, so this entry only marks the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TransferCaptainViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
