/*
 * Constructs EventBoardViewModel for injection from three providers: a SavedStateHandle, an
 * EventRepository and an EnsureCurrentTeamUseCase. create only stores them; get() resolves all
 * three in constructor order and passes them to newInstance, which calls the constructor, so each
 * request builds a new view model holding a fresh set of dependencies.
 */
package com.brasarex.app.feature.event.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.feature.event.domain.EventRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EventBoardViewModel_Factory implements Factory<EventBoardViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  @SuppressWarnings("unchecked")
  private EventBoardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
  }

  @Override
  public EventBoardViewModel get() {
    // Providers are resolved only at this point, so a dependency that fails to build surfaces when
    // a view model is requested, not when the factory is created.
    return newInstance(savedStateHandleProvider.get(), eventRepositoryProvider.get(), ensureCurrentTeamProvider.get());
  }

  public static EventBoardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    return new EventBoardViewModel_Factory(savedStateHandleProvider, eventRepositoryProvider, ensureCurrentTeamProvider);
  }

  /**
   * Public and static so a caller that already holds a SavedStateHandle, repository and use case
   * can build the view model without going through providers.
   */
  public static EventBoardViewModel newInstance(SavedStateHandle savedStateHandle,
      EventRepository eventRepository, EnsureCurrentTeamUseCase ensureCurrentTeam) {
    return new EventBoardViewModel(savedStateHandle, eventRepository, ensureCurrentTeam);
  }
}
