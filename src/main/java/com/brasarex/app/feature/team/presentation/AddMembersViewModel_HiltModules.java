/*
 * Puts AddMembersViewModel into two class-name-keyed maps: BindsModule exposes the injected
 * instance as a ViewModel, and KeyModule records true under the same key so the class can be
 * recognised without constructing it. Both keys must name the same class.
 */
package com.brasarex.app.feature.team.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddMembersViewModel_HiltModules {
  private AddMembersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddMembersViewModel.class)
    public abstract ViewModel binds(AddMembersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddMembersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
