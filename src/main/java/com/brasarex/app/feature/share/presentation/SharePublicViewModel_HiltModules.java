/*
 * Registers SharePublicViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule maps the key to the ViewModel instance, exposed as ViewModel. KeyModule maps the
 * same key to true. The outer class only groups the two modules and cannot be instantiated.
 */
package com.brasarex.app.feature.share.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SharePublicViewModel_HiltModules {
  private SharePublicViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SharePublicViewModel.class)
    public abstract ViewModel binds(SharePublicViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SharePublicViewModel.class)
    public static boolean provide() {
      // The value is fixed at true for this key.
      return true;
    }
  }
}
