/*
 * Builds AccountViewModel from seven providers: authentication, media, preferences, image loading,
 * a Context, the WeChat SDK and the WeChat bind bridge. create() captures the providers, and each get() takes a value from every provider
 * and passes them in constructor order to newInstance. newInstance calls the constructor, and it
 * can be used directly when the dependencies are already in hand.
 */
package com.brasarex.app.feature.me.presentation;

import android.content.Context;

import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.core.wechat.WechatBindBridge;
import com.brasarex.app.core.wechat.WechatSdkFacade;
import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.media.domain.MediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<RemoteImageLoader> remoteImageLoaderProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<WechatSdkFacade> wechatSdkProvider;

  private final Provider<WechatBindBridge> wechatBindBridgeProvider;

  private AccountViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<Context> appContextProvider, Provider<WechatSdkFacade> wechatSdkProvider,
      Provider<WechatBindBridge> wechatBindBridgeProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.remoteImageLoaderProvider = remoteImageLoaderProvider;
    this.appContextProvider = appContextProvider;
    this.wechatSdkProvider = wechatSdkProvider;
    this.wechatBindBridgeProvider = wechatBindBridgeProvider;
  }

  @Override
  public AccountViewModel get() {
    // Each call creates a new view model. The seven providers are queried on every call, and what
    // they return, including which Context arrives, is decided where each binding is defined.
    return newInstance(authRepositoryProvider.get(), mediaRepositoryProvider.get(), userPreferencesProvider.get(), remoteImageLoaderProvider.get(), appContextProvider.get(), wechatSdkProvider.get(), wechatBindBridgeProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<RemoteImageLoader> remoteImageLoaderProvider,
      Provider<Context> appContextProvider, Provider<WechatSdkFacade> wechatSdkProvider,
      Provider<WechatBindBridge> wechatBindBridgeProvider) {
    return new AccountViewModel_Factory(authRepositoryProvider, mediaRepositoryProvider, userPreferencesProvider, remoteImageLoaderProvider, appContextProvider, wechatSdkProvider, wechatBindBridgeProvider);
  }

  /**
   * This method is the only place that spells out AccountViewModel's constructor arguments. The
   * parameter order must match the constructor, and this method must change along with it.
   */
  public static AccountViewModel newInstance(AuthRepository authRepository,
      MediaRepository mediaRepository, UserPreferences userPreferences,
      RemoteImageLoader remoteImageLoader, Context appContext, WechatSdkFacade wechatSdk,
      WechatBindBridge wechatBindBridge) {
    return new AccountViewModel(authRepository, mediaRepository, userPreferences, remoteImageLoader, appContext, wechatSdk, wechatBindBridge);
  }
}
