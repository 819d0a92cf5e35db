/*
 * Builds LineupTemplateEditViewModel from four injected dependencies. create() stores a provider
 * for each one. Each get() then pulls one value from every provider and passes them to
 * newInstance(), which calls the constructor. The providers are queried on every get(), so the
 * factory itself caches no dependency, and each ViewModel receives whatever the providers return
 * at that moment. newInstance() is public and static, so the constructor can also be reached with
 * values already in hand.
 */
package com.brasarex.app.feature.team.presentation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LineupTemplateEditViewModel_Factory implements Factory<LineupTemplateEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<Context> appContextProvider;

  /**
   * The constructor is private, so instances come only through create(), which also wraps no
   * provider.
   */
  private LineupTemplateEditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<TeamRepository> teamRepositoryProvider, Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LineupTemplateEditViewModel get() {
    // The argument order must match the ViewModel constructor: saved state handle, team use case,
    // repository, then app context.
    return newInstance(savedStateHandleProvider.get(), ensureCurrentTeamProvider.get(), teamRepositoryProvider.get(), appContextProvider.get());
  }

  public static LineupTemplateEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider,
      Provider<TeamRepository> teamRepositoryProvider, Provider<Context> appContextProvider) {
    return new LineupTemplateEditViewModel_Factory(savedStateHandleProvider, ensureCurrentTeamProvider, teamRepositoryProvider, appContextProvider);
  }

  public static LineupTemplateEditViewModel newInstance(SavedStateHandle savedStateHandle,
      EnsureCurrentTeamUseCase ensureCurrentTeam, TeamRepository teamRepository,
      Context appContext) {
    return new LineupTemplateEditViewModel(savedStateHandle, ensureCurrentTeam, teamRepository, appContext);
  }
}
