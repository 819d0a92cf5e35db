/*
 * Constructs CreateEventViewModel for injection from two providers, one for EventRepository and
 * one for EnsureCurrentTeamUseCase. create only stores the providers; each get() resolves both and
 * passes them to newInstance, which calls the constructor, so every request yields a fresh view
 * model and nothing is cached here.
 */
package com.brasarex.app.feature.event.presentation;

import com.brasarex.app.feature.event.domain.EventRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateEventViewModel_Factory implements Factory<CreateEventViewModel> {
  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  @SuppressWarnings("unchecked")
  private CreateEventViewModel_Factory(Provider<EventRepository> eventRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
  }

  @Override
  public CreateEventViewModel get() {
    // Neither provider is touched until a view model is requested, so a failing dependency
    // surfaces here rather than in create.
    return newInstance(eventRepositoryProvider.get(), ensureCurrentTeamProvider.get());
  }

  public static CreateEventViewModel_Factory create(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    return new CreateEventViewModel_Factory(eventRepositoryProvider, ensureCurrentTeamProvider);
  }

  /**
   * Static entry for callers that already hold both dependencies.
   */
  public static CreateEventViewModel newInstance(EventRepository eventRepository,
      EnsureCurrentTeamUseCase ensureCurrentTeam) {
    return new CreateEventViewModel(eventRepository, ensureCurrentTeam);
  }
}
