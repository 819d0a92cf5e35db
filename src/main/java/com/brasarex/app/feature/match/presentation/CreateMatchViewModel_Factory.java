/*
 * Assembles CreateMatchViewModel for Dagger from seven providers: an application Context, match,
 * team and media repositories, user preferences, a remote image loader and a SavedStateHandle.
 * create stores the providers without calling them. get() resolves all seven at that moment and
 * hands them to newInstance, which calls the view model constructor. Every get() yields a new view
 * model, so keeping one per screen is up to whoever invokes get().
 */
package com.brasarex.app.feature.match.presentation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.feature.match.domain.MatchRepository;
import com.brasarex.app.feature.media.domain.MediaRepository;
import com.brasarex.app.feature.team.domain.TeamRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateMatchViewModel_Factory implements Factory<CreateMatchViewModel> {
  /**
   * The Context provider is held like any other, and which Context it yields is decided where that
   * provider is bound.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<RemoteImageLoader> remoteImageLoaderProvider;

  /**
   * SavedStateHandle is resolved on each get(), not at create time, so the view model sees the
   * handle the provider returns when it is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CreateMatchViewModel_Factory(Provider<Context> appContextProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.remoteImageLoaderProvider = remoteImageLoaderProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateMatchViewModel get() {
    // The argument order must match newInstance and the view model constructor exactly. Adding or
    // removing a dependency means editing the fields, constructor, create, get and newInstance
    // together.
    return newInstance(appContextProvider.get(), matchRepositoryProvider.get(), teamRepositoryProvider.get(), mediaRepositoryProvider.get(), userPreferencesProvider.get(), remoteImageLoaderProvider.get(), savedStateHandleProvider.get());
  }

  public static CreateMatchViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateMatchViewModel_Factory(appContextProvider, matchRepositoryProvider, teamRepositoryProvider, mediaRepositoryProvider, userPreferencesProvider, remoteImageLoaderProvider, savedStateHandleProvider);
  }

  public static CreateMatchViewModel newInstance(Context appContext,
      MatchRepository matchRepository, TeamRepository teamRepository,
      MediaRepository mediaRepository, UserPreferences userPreferences,
      RemoteImageLoader remoteImageLoader, SavedStateHandle savedStateHandle) {
    return new CreateMatchViewModel(appContext, matchRepository, teamRepository, mediaRepository, userPreferences, remoteImageLoader, savedStateHandle);
  }
}
