/*
 * Creates MatchesViewModel for Dagger from match and event repositories and an
 * EnsureCurrentTeamUseCase. create stores the three providers. get() resolves them in order and
 * passes them to newInstance, which calls the constructor, giving a new view model per call.
 */
package com.brasarex.app.feature.match.presentation;

import com.brasarex.app.feature.event.domain.EventRepository;
import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MatchesViewModel_Factory implements Factory<MatchesViewModel> {
  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  /**
   * The use case is resolved on each get(), so each view model receives whatever instance the
   * provider yields at that moment.
   */
  private final Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider;

  private MatchesViewModel_Factory(Provider<MatchRepository> matchRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.ensureCurrentTeamProvider = ensureCurrentTeamProvider;
  }

  @Override
  public MatchesViewModel get() {
    return newInstance(matchRepositoryProvider.get(), eventRepositoryProvider.get(), ensureCurrentTeamProvider.get());
  }

  public static MatchesViewModel_Factory create(
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EnsureCurrentTeamUseCase> ensureCurrentTeamProvider) {
    return new MatchesViewModel_Factory(matchRepositoryProvider, eventRepositoryProvider, ensureCurrentTeamProvider);
  }

  /**
   * Can be called directly with ready values, for example to build the view model with hand-built
   * repositories and no Dagger graph.
   */
  public static MatchesViewModel newInstance(MatchRepository matchRepository,
      EventRepository eventRepository, EnsureCurrentTeamUseCase ensureCurrentTeam) {
    return new MatchesViewModel(matchRepository, eventRepository, ensureCurrentTeam);
  }
}
