/*
 * Builds and wires the app's object graph as a tree of nested scopes: one application-wide
 * component at the root, then a retained component, and activity, fragment, view, service and
 * view-model components beneath it, each holding references to its ancestors. The root component
 * creates network, storage, repository and SDK objects only on first request and then keeps a
 * single instance of each. The view-model component builds a brand-new view model every time one
 * is asked for. All creation goes through integer-keyed switching providers whose get() calls back
 * into the owning component for dependencies. Two matching 38-entry maps, keys at activity level
 * and providers at view-model level, tell the view-model factory which classes this graph can
 * build.
 */
package com.brasarex.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import coil.ImageLoader;

import com.google.gson.Gson;
import com.brasarex.app.core.datastore.UserPreferences;
import com.brasarex.app.core.di.ImageModule_ProvideImageLoaderFactory;
import com.brasarex.app.core.di.NetworkModule_ProvideGsonFactory;
import com.brasarex.app.core.di.NetworkModule_ProvideOkHttpClientFactory;
import com.brasarex.app.core.di.NetworkModule_ProvideOssUploadOkHttpClientFactory;
import com.brasarex.app.core.di.NetworkModule_ProvideRefreshOkHttpClientFactory;
import com.brasarex.app.core.media.RemoteImageLoader;
import com.brasarex.app.core.network.OkHttpProvider;
import com.brasarex.app.core.network.RetrofitClient;
import com.brasarex.app.core.network.SessionEventBus;
import com.brasarex.app.core.network.TokenAuthenticator;
import com.brasarex.app.core.network.TokenInterceptor;
import com.brasarex.app.core.wechat.WechatBindBridge;
import com.brasarex.app.core.wechat.WechatSdkFacade;
import com.brasarex.app.feature.auth.data.AuthApiService;
import com.brasarex.app.feature.auth.data.AuthProvideModule_ProvideAuthApiServiceFactory;
import com.brasarex.app.feature.auth.data.AuthRepositoryImpl;
import com.brasarex.app.feature.auth.domain.AuthRepository;
import com.brasarex.app.feature.auth.domain.ForgotPasswordUseCase;
import com.brasarex.app.feature.auth.domain.LoginUseCase;
import com.brasarex.app.feature.auth.domain.RegisterUseCase;
import com.brasarex.app.feature.auth.domain.ResetPasswordUseCase;
import com.brasarex.app.feature.auth.domain.VerifyEmailUseCase;
import com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel;
import com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.LoginViewModel;
import com.brasarex.app.feature.auth.presentation.LoginViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.RegisterViewModel;
import com.brasarex.app.feature.auth.presentation.RegisterViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel;
import com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.event.data.EventApiService;
import com.brasarex.app.feature.event.data.EventProvideModule_ProvideEventApiServiceFactory;
import com.brasarex.app.feature.event.data.EventRepositoryImpl;
import com.brasarex.app.feature.event.presentation.CreateEventViewModel;
import com.brasarex.app.feature.event.presentation.CreateEventViewModel_HiltModules;
import com.brasarex.app.feature.event.presentation.CreateEventViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.event.presentation.CreateEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.event.presentation.EventBoardViewModel;
import com.brasarex.app.feature.event.presentation.EventBoardViewModel_HiltModules;
import com.brasarex.app.feature.event.presentation.EventBoardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.event.presentation.EventBoardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel;
import com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel_HiltModules;
import com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.match.data.LiveSyncManager;
import com.brasarex.app.feature.match.data.MatchApiService;
import com.brasarex.app.feature.match.data.MatchProvideModule_ProvideMatchApiServiceFactory;
import com.brasarex.app.feature.match.data.MatchRepositoryImpl;
import com.brasarex.app.feature.match.presentation.CreateMatchViewModel;
import com.brasarex.app.feature.match.presentation.CreateMatchViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.CreateMatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.match.presentation.CreateMatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.match.presentation.LineupViewModel;
import com.brasarex.app.feature.match.presentation.LineupViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.LineupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.match.presentation.LineupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.match.presentation.LiveViewModel;
import com.brasarex.app.feature.match.presentation.LiveViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.LiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.match.presentation.LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.match.presentation.MatchesViewModel;
import com.brasarex.app.feature.match.presentation.MatchesViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.MatchesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.match.presentation.MatchesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.match.presentation.ResultViewModel;
import com.brasarex.app.feature.match.presentation.ResultViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.ResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.match.presentation.ResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.me.presentation.AccountViewModel;
import com.brasarex.app.feature.me.presentation.AccountViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.me.presentation.AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.me.presentation.AppearanceViewModel;
import com.brasarex.app.feature.me.presentation.AppearanceViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.AppearanceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.me.presentation.AppearanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.me.presentation.DeleteAccountViewModel;
import com.brasarex.app.feature.me.presentation.DeleteAccountViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.me.presentation.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.me.presentation.MeViewModel;
import com.brasarex.app.feature.me.presentation.MeViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.me.presentation.MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.media.data.MediaApiService;
import com.brasarex.app.feature.media.data.MediaProvideModule_ProvideMediaApiServiceFactory;
import com.brasarex.app.feature.media.data.MediaRepositoryImpl;
import com.brasarex.app.feature.share.data.ShareApiService;
import com.brasarex.app.feature.share.data.ShareProvideModule_ProvideShareApiServiceFactory;
import com.brasarex.app.feature.share.data.ShareRepositoryImpl;
import com.brasarex.app.feature.share.presentation.SharePublicViewModel;
import com.brasarex.app.feature.share.presentation.SharePublicViewModel_HiltModules;
import com.brasarex.app.feature.share.presentation.SharePublicViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.share.presentation.SharePublicViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsBoardViewModel;
import com.brasarex.app.feature.stats.presentation.StatsBoardViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsBoardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsBoardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsCareerViewModel;
import com.brasarex.app.feature.stats.presentation.StatsCareerViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsCareerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsCareerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel;
import com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsMeSeasonViewModel;
import com.brasarex.app.feature.stats.presentation.StatsMeSeasonViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsMeSeasonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsMeSeasonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsReplayViewModel;
import com.brasarex.app.feature.stats.presentation.StatsReplayViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsReplayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsReplayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsScorecardViewModel;
import com.brasarex.app.feature.stats.presentation.StatsScorecardViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsScorecardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsScorecardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsSheetViewModel;
import com.brasarex.app.feature.stats.presentation.StatsSheetViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsTeamViewModel;
import com.brasarex.app.feature.stats.presentation.StatsTeamViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsViewModel;
import com.brasarex.app.feature.stats.presentation.StatsViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.stats.presentation.StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.data.TeamApiService;
import com.brasarex.app.feature.team.data.TeamProvideModule_ProvideTeamApiServiceFactory;
import com.brasarex.app.feature.team.data.TeamRepositoryImpl;
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase;
import com.brasarex.app.feature.team.presentation.AddMembersViewModel;
import com.brasarex.app.feature.team.presentation.AddMembersViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.AddMembersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.AddMembersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.CreateTeamViewModel;
import com.brasarex.app.feature.team.presentation.CreateTeamViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.CreateTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.CreateTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.JoinReviewViewModel;
import com.brasarex.app.feature.team.presentation.JoinReviewViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.JoinReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.JoinReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.JoinTeamViewModel;
import com.brasarex.app.feature.team.presentation.JoinTeamViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.JoinTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.JoinTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel;
import com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel;
import com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.ManagersViewModel;
import com.brasarex.app.feature.team.presentation.ManagersViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.ManagersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.ManagersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.RosterViewModel;
import com.brasarex.app.feature.team.presentation.RosterViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.RosterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.RosterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.TeamAffairsViewModel;
import com.brasarex.app.feature.team.presentation.TeamAffairsViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.TeamAffairsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.TeamAffairsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.TeamHomeViewModel;
import com.brasarex.app.feature.team.presentation.TeamHomeViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.TeamHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.TeamHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.team.presentation.TransferCaptainViewModel;
import com.brasarex.app.feature.team.presentation.TransferCaptainViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.TransferCaptainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.team.presentation.TransferCaptainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.feature.update.data.ApkInstaller;
import com.brasarex.app.feature.update.data.AppUpdateRepositoryImpl;
import com.brasarex.app.feature.update.presentation.AppUpdateController;
import com.brasarex.app.feature.update.presentation.AppUpdateViewModel;
import com.brasarex.app.feature.update.presentation.AppUpdateViewModel_HiltModules;
import com.brasarex.app.feature.update.presentation.AppUpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.brasarex.app.feature.update.presentation.AppUpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.brasarex.app.wxapi.WXEntryActivity;
import com.brasarex.app.wxapi.WXEntryActivity_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * Only the static builder() is reachable from outside, because the private constructor below stops
 * anyone from making an instance of the outer class. Every working component is one of the nested
 * Impl classes, and they link to each other only through the constructor arguments passed down by
 * the builders.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder. Two separate builders therefore produce two independent
   * root graphs, and each graph has its own set of single instances that the other cannot see.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one input the root graph needs: the ApplicationContextModule. Its Context is
   * later handed to UserPreferences, the image loader, WechatSdkFacade, ApkInstaller,
   * AppUpdateRepositoryImpl, RemoteImageLoader and several view models.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws at once on null. A missing module is therefore reported at this call and
     * not later inside some provider's get(), far from where it was supplied.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws if applicationContextModule(...) was never called, so that
     * call must come before build(). Calling build() twice on one builder returns two separate
     * SingletonCImpl graphs that share the same module but no instances.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root component. Each provider field below is set during construction but creates nothing until
   * its first get(). After that first call it returns the same object for the rest of this
   * component's life, so every consumer in every child scope sees one shared instance.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Kept so the switching provider can read the application Context whenever a binding needs it,
     * through ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference passed to every switching provider, so that provider's get() can reach the
     * sibling provider fields of this same instance.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The most widely shared binding. TokenInterceptor, TokenAuthenticator, AuthRepositoryImpl,
     * LiveSyncManager, EnsureCurrentTeamUseCase, MainActivity and most view models all receive
     * this one UserPreferences instance.
     */
    Provider<UserPreferences> userPreferencesProvider;

    /**
     * TokenAuthenticator and MeViewModel both hold this same SessionEventBus object, because each
     * fetches it from this one cached provider.
     */
    Provider<SessionEventBus> sessionEventBusProvider;

    Provider<TokenAuthenticator> tokenAuthenticatorProvider;

    Provider<TokenInterceptor> tokenInterceptorProvider;

    /**
     * Common input to all three OkHttpClient bindings (ids 4, 11 and 16). Each of those clients is
     * built from this same OkHttpProvider instance, which itself was built with the
     * TokenInterceptor.
     */
    Provider<OkHttpProvider> okHttpProvider;

    /**
     * Main client, built from OkHttpProvider and TokenAuthenticator. RetrofitClient and
     * LiveSyncManager both receive this exact instance.
     */
    Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Refresh client. It is built from OkHttpProvider alone and is itself an input to
     * TokenAuthenticator. If it depended on the main client instead, the chain main client, then
     * authenticator, then refresh client, then main client again would call itself forever.
     */
    Provider<OkHttpClient> provideRefreshOkHttpClientProvider;

    /**
     * Upload client. Of the objects built here, only MediaRepositoryImpl receives it, together
     * with MediaApiService.
     */
    Provider<OkHttpClient> provideOssUploadOkHttpClientProvider;

    /**
     * A single Gson instance shared by RetrofitClient, TokenAuthenticator, AppUpdateRepositoryImpl
     * and LiveSyncManager.
     */
    Provider<Gson> provideGsonProvider;

    /**
     * Every feature ApiService (auth, media, team, event, match and share) is produced from this
     * one RetrofitClient. All of them therefore sit on the main client and the shared Gson.
     */
    Provider<RetrofitClient> retrofitClientProvider;

    Provider<AuthApiService> provideAuthApiServiceProvider;

    /**
     * Typed as the implementation class. authRepository() hands it out as the AuthRepository
     * interface, while the use cases and view models receive the same object directly.
     */
    Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    Provider<WechatSdkFacade> wechatSdkFacadeProvider;

    /**
     * WechatBindBridge takes no constructor arguments. Its single instance is the one
     * injectWXEntryActivity2 places into every WXEntryActivity.
     */
    Provider<WechatBindBridge> wechatBindBridgeProvider;

    Provider<MediaApiService> provideMediaApiServiceProvider;

    Provider<MediaRepositoryImpl> mediaRepositoryImplProvider;

    Provider<TeamApiService> provideTeamApiServiceProvider;

    Provider<TeamRepositoryImpl> teamRepositoryImplProvider;

    Provider<EventApiService> provideEventApiServiceProvider;

    Provider<EventRepositoryImpl> eventRepositoryImplProvider;

    Provider<MatchApiService> provideMatchApiServiceProvider;

    Provider<MatchRepositoryImpl> matchRepositoryImplProvider;

    /**
     * LiveSyncManager receives the same main OkHttpClient instance that RetrofitClient uses,
     * rather than a client of its own.
     */
    Provider<LiveSyncManager> liveSyncManagerProvider;

    /**
     * Declared before its ApiService field, but declaration order has no effect. Only the ids
     * passed in initialize2 decide what each field builds.
     */
    Provider<ShareRepositoryImpl> shareRepositoryImplProvider;

    Provider<ShareApiService> provideShareApiServiceProvider;

    Provider<ApkInstaller> apkInstallerProvider;

    Provider<AppUpdateRepositoryImpl> appUpdateRepositoryImplProvider;

    /**
     * AppUpdateController and AppUpdateRepositoryImpl both fetch apkInstallerProvider, so they end
     * up holding the same ApkInstaller.
     */
    Provider<AppUpdateController> appUpdateControllerProvider;

    Provider<ImageLoader> provideImageLoaderProvider;

    /**
     * RemoteImageLoader wraps the one ImageLoader that imageLoader() also returns. Both routes
     * therefore use a single ImageLoader instance.
     */
    Provider<RemoteImageLoader> remoteImageLoaderProvider;

    /**
     * Both initialize passes finish before the constructor returns. That guarantees every provider
     * field is non-null before any caller can reach a get().
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Assignments do not follow dependency order (for example id 7 comes before 6, which comes
      // before 5), and they don't need to. A SwitchingProvider reads its sibling fields only
      // inside get(), and that runs after all fields are set. DoubleCheck.provider wraps each
      // provider so the first get() builds the object and caches it, and it locks so that two
      // threads racing on a first call still receive one instance.
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 0));
      this.userPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<UserPreferences>(singletonCImpl, 7));
      this.tokenInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<TokenInterceptor>(singletonCImpl, 6));
      this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpProvider>(singletonCImpl, 5));
      this.sessionEventBusProvider = DoubleCheck.provider(new SwitchingProvider<SessionEventBus>(singletonCImpl, 9));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 10));
      this.provideRefreshOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 11));
      this.tokenAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(singletonCImpl, 8));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 4));
      this.retrofitClientProvider = DoubleCheck.provider(new SwitchingProvider<RetrofitClient>(singletonCImpl, 3));
      this.provideAuthApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<AuthApiService>(singletonCImpl, 2));
      // AuthRepositoryImpl is assigned after the ApiService and network providers it depends on.
      // Reordering these lines would still work, for the same reason given above.
      this.authRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepositoryImpl>(singletonCImpl, 1));
      this.wechatSdkFacadeProvider = DoubleCheck.provider(new SwitchingProvider<WechatSdkFacade>(singletonCImpl, 12));
      this.wechatBindBridgeProvider = DoubleCheck.provider(new SwitchingProvider<WechatBindBridge>(singletonCImpl, 13));
      this.provideMediaApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<MediaApiService>(singletonCImpl, 15));
      this.provideOssUploadOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 16));
      this.mediaRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MediaRepositoryImpl>(singletonCImpl, 14));
      this.remoteImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<RemoteImageLoader>(singletonCImpl, 17));
      this.provideTeamApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<TeamApiService>(singletonCImpl, 19));
      this.teamRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TeamRepositoryImpl>(singletonCImpl, 18));
      this.apkInstallerProvider = DoubleCheck.provider(new SwitchingProvider<ApkInstaller>(singletonCImpl, 22));
      this.appUpdateRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AppUpdateRepositoryImpl>(singletonCImpl, 21));
      // AppUpdateController uses id 20, and it reaches ids 21 and 22 only through their fields
      // when its own get() first runs.
      this.appUpdateControllerProvider = DoubleCheck.provider(new SwitchingProvider<AppUpdateController>(singletonCImpl, 20));
      this.provideEventApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<EventApiService>(singletonCImpl, 24));
      this.eventRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<EventRepositoryImpl>(singletonCImpl, 23));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.provideMatchApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<MatchApiService>(singletonCImpl, 26));
      this.matchRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MatchRepositoryImpl>(singletonCImpl, 25));
      this.liveSyncManagerProvider = DoubleCheck.provider(new SwitchingProvider<LiveSyncManager>(singletonCImpl, 27));
      this.provideShareApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ShareApiService>(singletonCImpl, 29));
      this.shareRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ShareRepositoryImpl>(singletonCImpl, 28));
    }

    /**
     * Nothing is injected into App, so the body is empty.
     */
    @Override
    public void injectApp(App app) {
    }

    @Override
    public ImageLoader imageLoader() {
      // Returns the cached ImageLoader. On the very first call this builds it from the application
      // Context alone, with no network objects involved.
      return provideImageLoaderProvider.get();
    }

    @Override
    public AuthRepository authRepository() {
      // The first call builds the whole network chain, one dependency at a time. Worked trace: id
      // 1 asks id 2, which asks 3, then 4, then 5, then 6, then 7 (UserPreferences). Then id 4
      // asks 8, which reuses the cached 7 and builds 9, 10 and 11, where 11 reuses the cached 5.
      // Finally 3 reuses the cached 10. Later calls return the cached AuthRepositoryImpl
      // immediately.
      return authRepositoryImplProvider.get();
    }

    @Override
    public SessionEventBus sessionEventBus() {
      // Returns the same SessionEventBus that TokenAuthenticator and MeViewModel hold.
      return sessionEventBusProvider.get();
    }

    @Override
    public UserPreferences userPreferences() {
      // Returns the shared UserPreferences, building it from the application Context on first use.
      return userPreferencesProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set: no binding in this graph contributes a value to this Boolean set.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Builds a fresh builder on each call. Each retained component made from it is independent
      // of the others and shares only this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A fresh builder per call, mirroring retainedComponentBuilder. Service components share
      // nothing except this root.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * One class serves all 30 root bindings. The int id picks a switch case, so adding a binding
     * means adding a new case and a field whose id points to that case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. It must be an id between 0 and 29, or get() throws an
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // coil.ImageLoader 
          // This is built straight from the module's Context, not the cached field.
          // RemoteImageLoader (id 17) reaches this same object through provideImageLoaderProvider.
          return (T) ImageModule_ProvideImageLoaderFactory.provideImageLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.brasarex.app.feature.auth.data.AuthRepositoryImpl 
          // Both inputs come from the cached providers, so the repository shares its
          // UserPreferences with the interceptor, the authenticator and the view models.
          return (T) new AuthRepositoryImpl(singletonCImpl.provideAuthApiServiceProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 2: // com.brasarex.app.feature.auth.data.AuthApiService 
          // The first of six ApiService bindings that all follow the same pattern: a module
          // factory given the single RetrofitClient.
          return (T) AuthProvideModule_ProvideAuthApiServiceFactory.provideAuthApiService(singletonCImpl.retrofitClientProvider.get());

          case 3: // com.brasarex.app.core.network.RetrofitClient 
          // Combines the main client (id 4) with the shared Gson (id 10). Getting this is what
          // triggers client construction when an ApiService is first requested.
          return (T) new RetrofitClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 4: // okhttp3.OkHttpClient 
          // The main client needs OkHttpProvider (id 5) and TokenAuthenticator (id 8). Building it
          // therefore also builds the interceptor, UserPreferences, the event bus, Gson and the
          // refresh client if none exist yet.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.okHttpProvider.get(), singletonCImpl.tokenAuthenticatorProvider.get());

          case 5: // com.brasarex.app.core.network.OkHttpProvider 
          // OkHttpProvider is constructed with the single TokenInterceptor, and all three clients
          // are later built from this provider.
          return (T) new OkHttpProvider(singletonCImpl.tokenInterceptorProvider.get());

          case 6: // com.brasarex.app.core.network.TokenInterceptor 
          // The interceptor is given the shared UserPreferences instance.
          return (T) new TokenInterceptor(singletonCImpl.userPreferencesProvider.get());

          case 7: // com.brasarex.app.core.datastore.UserPreferences 
          return (T) new UserPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.brasarex.app.core.network.TokenAuthenticator 
          // The authenticator takes four shared inputs. Its client is the refresh client (id 11),
          // which avoids any path back to id 4 and so keeps the main client's construction from
          // calling itself.
          return (T) new TokenAuthenticator(singletonCImpl.userPreferencesProvider.get(), singletonCImpl.sessionEventBusProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideRefreshOkHttpClientProvider.get());

          case 9: // com.brasarex.app.core.network.SessionEventBus 
          // SessionEventBus is constructed with no arguments. DoubleCheck keeps the result as the
          // one instance for this graph.
          return (T) new SessionEventBus();

          case 10: // com.google.gson.Gson 
          // Gson comes from NetworkModule with no inputs.
          return (T) NetworkModule_ProvideGsonFactory.provideGson();

          case 11: // okhttp3.OkHttpClient 
          // Built from the same OkHttpProvider as the main client, but without TokenAuthenticator.
          return (T) NetworkModule_ProvideRefreshOkHttpClientFactory.provideRefreshOkHttpClient(singletonCImpl.okHttpProvider.get());

          case 12: // com.brasarex.app.core.wechat.WechatSdkFacade 
          // WechatSdkFacade gets the application Context, not an Activity. The single instance can
          // therefore be injected into every WXEntryActivity without being tied to any one of
          // them.
          return (T) new WechatSdkFacade(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.brasarex.app.core.wechat.WechatBindBridge 
          // Built without arguments. The cached instance is the bridge shared with
          // WXEntryActivity.
          return (T) new WechatBindBridge();

          case 14: // com.brasarex.app.feature.media.data.MediaRepositoryImpl 
          // Takes two inputs: the Retrofit-backed MediaApiService (id 15) and the separate upload
          // client (id 16).
          return (T) new MediaRepositoryImpl(singletonCImpl.provideMediaApiServiceProvider.get(), singletonCImpl.provideOssUploadOkHttpClientProvider.get());

          case 15: // com.brasarex.app.feature.media.data.MediaApiService 
          // Same pattern as the other ApiService bindings: built from the single RetrofitClient.
          return (T) MediaProvideModule_ProvideMediaApiServiceFactory.provideMediaApiService(singletonCImpl.retrofitClientProvider.get());

          case 16: // okhttp3.OkHttpClient 
          // The third client built from OkHttpProvider. No binding except MediaRepositoryImpl asks
          // for it.
          return (T) NetworkModule_ProvideOssUploadOkHttpClientFactory.provideOssUploadOkHttpClient(singletonCImpl.okHttpProvider.get());

          case 17: // com.brasarex.app.core.media.RemoteImageLoader 
          // Receives both the application Context and the cached ImageLoader (id 0). Requesting
          // this first therefore also builds the ImageLoader.
          return (T) new RemoteImageLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideImageLoaderProvider.get());

          case 18: // com.brasarex.app.feature.team.data.TeamRepositoryImpl 
          // The team repository has a single input, its ApiService (id 19).
          // EnsureCurrentTeamUseCase and many view models share the cached result.
          return (T) new TeamRepositoryImpl(singletonCImpl.provideTeamApiServiceProvider.get());

          case 19: // com.brasarex.app.feature.team.data.TeamApiService 
          // Same pattern as the other ApiService bindings: built from the single RetrofitClient.
          return (T) TeamProvideModule_ProvideTeamApiServiceFactory.provideTeamApiService(singletonCImpl.retrofitClientProvider.get());

          case 20: // com.brasarex.app.feature.update.presentation.AppUpdateController 
          // The controller gets the repository (id 21) and the installer (id 22). Id 21 also asks
          // for id 22, and caching ensures both receive one ApkInstaller.
          return (T) new AppUpdateController(singletonCImpl.appUpdateRepositoryImplProvider.get(), singletonCImpl.apkInstallerProvider.get());

          case 21: // com.brasarex.app.feature.update.data.AppUpdateRepositoryImpl 
          // The update repository uses the application Context, the shared Gson and the shared
          // ApkInstaller.
          return (T) new AppUpdateRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGsonProvider.get(), singletonCImpl.apkInstallerProvider.get());

          case 22: // com.brasarex.app.feature.update.data.ApkInstaller 
          // ApkInstaller needs only the application Context.
          return (T) new ApkInstaller(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 23: // com.brasarex.app.feature.event.data.EventRepositoryImpl 
          // The event repository's single input is EventApiService (id 24). MatchesViewModel,
          // EventBoardViewModel and CreateEventViewModel share it.
          return (T) new EventRepositoryImpl(singletonCImpl.provideEventApiServiceProvider.get());

          case 24: // com.brasarex.app.feature.event.data.EventApiService 
          // Same pattern as the other ApiService bindings: built from the single RetrofitClient.
          return (T) EventProvideModule_ProvideEventApiServiceFactory.provideEventApiService(singletonCImpl.retrofitClientProvider.get());

          case 25: // com.brasarex.app.feature.match.data.MatchRepositoryImpl 
          // The match repository's single input is MatchApiService (id 26). Many stats and match
          // view models share it.
          return (T) new MatchRepositoryImpl(singletonCImpl.provideMatchApiServiceProvider.get());

          case 26: // com.brasarex.app.feature.match.data.MatchApiService 
          // Same pattern as the other ApiService bindings: built from the single RetrofitClient.
          return (T) MatchProvideModule_ProvideMatchApiServiceFactory.provideMatchApiService(singletonCImpl.retrofitClientProvider.get());

          case 27: // com.brasarex.app.feature.match.data.LiveSyncManager 
          // LiveSyncManager takes UserPreferences, Gson and the main client directly, not through
          // RetrofitClient. Only LiveViewModel receives it among the view models.
          return (T) new LiveSyncManager(singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 28: // com.brasarex.app.feature.share.data.ShareRepositoryImpl 
          // The share repository's single input is ShareApiService (id 29). The stats view models
          // and SharePublicViewModel share it.
          return (T) new ShareRepositoryImpl(singletonCImpl.provideShareApiServiceProvider.get());

          case 29: // com.brasarex.app.feature.share.data.ShareApiService 
          // Same pattern as the other ApiService bindings: built from the single RetrofitClient.
          return (T) ShareProvideModule_ProvideShareApiServiceFactory.provideShareApiService(singletonCImpl.retrofitClientProvider.get());

          // Reached only for an id outside 0 to 29. No field in initialize or initialize2 is given
          // such an id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder a retained component needs, while keeping the root
   * component it was created from.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here instead of failing later during build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Throws if savedStateHandleHolder(...) was never called. A fresh ActivityRetainedCImpl is
      // built on every call.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * A retained-scope component. It holds the root and one cached ActivityRetainedLifecycle, and
   * from it activity components are built.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Cached with DoubleCheck, so every caller of getActivityRetainedLifecycle on this component
     * gets one lifecycle object. Separate retained components each get their own.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Only the lifecycle provider is set up. The holder argument goes no further than this call.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only binding at this scope.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component made here shares this retained component and the root, so
      // activity-level objects see the same lifecycle and singletons.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle through the library factory, and later calls return
      // that same object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Works the same way as the root's switching provider but knows only id 0. It keeps both
     * ancestors so future cases could reach either one.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from the library's factory with no arguments from this graph.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 is a wiring mistake and fails fast.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a service component. A Service must be supplied before build().
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected immediately.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws if service(...) was never called. Each call builds a new ServiceCImpl.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds only the root. No bindings are declared at service scope, so services see only root
   * singletons.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Builds an activity component under a given retained component. An Activity is required before
   * build().
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected immediately.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws if activity(...) was never called. The new ActivityCImpl shares the retained
      // component and root passed in earlier.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * An activity-scope component. It injects the two activity types, exposes the view-model key set
   * and creates fragment and view components under itself.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Fills 38 entries, one per view model, each keyed by a class-name string from a *_LazyMapKey
     * class and holding the Boolean its KeyModule provides. LazyClassKeyMap.of then exposes the
     * result as a map keyed by Class. The set of names must match the one in ViewModelCImpl's
     * provider map, or the factory would list a class it cannot build or miss one it can.
     */
    Map keySetMapOfClassOfAndBooleanBuilder() {
      // Presized for 38 entries, which is exactly the number of put calls that follow. Adding a
      // view model means adding a line here and one in the provider map, and raising both counts.
      MapBuilder builder = MapBuilder.newMapBuilder(38);
      builder.put(AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountViewModel_HiltModules.KeyModule.provide());
      builder.put(AddMembersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddMembersViewModel_HiltModules.KeyModule.provide());
      builder.put(AppUpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppUpdateViewModel_HiltModules.KeyModule.provide());
      builder.put(AppearanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppearanceViewModel_HiltModules.KeyModule.provide());
      builder.put(CreateEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateEventViewModel_HiltModules.KeyModule.provide());
      builder.put(CreateMatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateMatchViewModel_HiltModules.KeyModule.provide());
      builder.put(CreateTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateTeamViewModel_HiltModules.KeyModule.provide());
      builder.put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide());
      builder.put(EventBoardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EventBoardViewModel_HiltModules.KeyModule.provide());
      builder.put(ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ForgotPasswordViewModel_HiltModules.KeyModule.provide());
      builder.put(JoinReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, JoinReviewViewModel_HiltModules.KeyModule.provide());
      builder.put(JoinTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, JoinTeamViewModel_HiltModules.KeyModule.provide());
      builder.put(LineupTemplateEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LineupTemplateEditViewModel_HiltModules.KeyModule.provide());
      builder.put(LineupTemplatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LineupTemplatesViewModel_HiltModules.KeyModule.provide());
      builder.put(LineupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LineupViewModel_HiltModules.KeyModule.provide());
      builder.put(LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveViewModel_HiltModules.KeyModule.provide());
      builder.put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide());
      builder.put(ManagersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ManagersViewModel_HiltModules.KeyModule.provide());
      builder.put(MatchesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MatchesViewModel_HiltModules.KeyModule.provide());
      builder.put(MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MeViewModel_HiltModules.KeyModule.provide());
      builder.put(PrivacyConsentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrivacyConsentViewModel_HiltModules.KeyModule.provide());
      builder.put(RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RegisterViewModel_HiltModules.KeyModule.provide());
      builder.put(ResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ResultViewModel_HiltModules.KeyModule.provide());
      builder.put(RosterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RosterViewModel_HiltModules.KeyModule.provide());
      builder.put(SharePublicViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SharePublicViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsBoardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsBoardViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsCareerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsCareerViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsMeMatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsMeMatchViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsMeSeasonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsMeSeasonViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsReplayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsReplayViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsScorecardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsScorecardViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsSheetViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsTeamViewModel_HiltModules.KeyModule.provide());
      builder.put(StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsViewModel_HiltModules.KeyModule.provide());
      builder.put(TeamAffairsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TeamAffairsViewModel_HiltModules.KeyModule.provide());
      builder.put(TeamHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TeamHomeViewModel_HiltModules.KeyModule.provide());
      builder.put(TransferCaptainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TransferCaptainViewModel_HiltModules.KeyModule.provide());
      builder.put(VerifyEmailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VerifyEmailViewModel_HiltModules.KeyModule.provide());
      return builder.build();
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to the private method that does the member injection.
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectWXEntryActivity(WXEntryActivity wxEntryActivity) {
      // Delegates to the private method that sets the WeChat members.
      injectWXEntryActivity2(wxEntryActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Every call builds a fresh key map and a fresh ViewModelCBuilder. Together they let the
      // factory tell which view-model classes this graph builds and create a view-model component
      // for each request.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The map is rebuilt on every call. Nothing is cached at activity scope.
      return LazyClassKeyMap.of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder. Every view-model component built from it hangs off this
      // activity's retained component, not the activity itself.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component itself, so every fragment component made here delegates
      // view-model lookup back to it.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views attached directly to the activity get a component holding the same three ancestors.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // Sets the root's single UserPreferences on the activity, so the activity works with the
      // same instance as the repositories and view models.
      MainActivity_MembersInjector.injectUserPreferences(instance, singletonCImpl.userPreferencesProvider.get());
      return instance;
    }

    private WXEntryActivity injectWXEntryActivity2(WXEntryActivity instance) {
      // The facade and the bridge come from root providers, so every WXEntryActivity receives the
      // same two objects as every other consumer of these bindings.
      WXEntryActivity_MembersInjector.injectWechatSdk(instance, singletonCImpl.wechatSdkFacadeProvider.get());
      WXEntryActivity_MembersInjector.injectBindBridge(instance, singletonCImpl.wechatBindBridgeProvider.get());
      return instance;
    }
  }

  /**
   * Builds a fragment component beneath a given activity component. A Fragment must be supplied
   * before build().
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected immediately.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Throws if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * A fragment-scope component that holds its three ancestors. It declares no bindings of its own.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the host activity component, so a fragment sees exactly the same view-model
      // key set and builder chain as its activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Views created inside this fragment get a component that includes this fragment component
      // as a fourth ancestor.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Builds a component for a view hosted in a fragment. A View must be supplied before build().
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null is rejected immediately.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // Throws if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Holds its four ancestors only. Nothing is bound at this scope.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builds a component for a view attached directly to an activity, with no fragment. A View must
   * be supplied before build().
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Null is rejected immediately.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      // Throws if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Holds its three ancestors only. Nothing is bound at this scope.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Collects the two per-view-model inputs, the SavedStateHandle and the ViewModelLifecycle. The
   * retained component and root are taken from the activity that created the builder.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected immediately.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Null is rejected immediately.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both inputs are required. A missing one throws here, before any view model is built.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() creates a separate ViewModelCImpl, so every view model gets its own component
      // carrying its own SavedStateHandle.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * A view-model-scope component. It builds any of the 38 view models, giving each one root
   * singletons, fresh use cases and this component's SavedStateHandle.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Stored because 13 view models read it when their provider's get() runs (ids 3, 14, 21, 22,
     * 26, 27, 29, 30, 31, 32, 34, 35 and 37).
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * These providers are not wrapped in DoubleCheck. Every get() therefore constructs a new view
     * model, and keeping a single instance is left to whoever calls get().
     */
    Provider<PrivacyConsentViewModel> privacyConsentViewModelProvider;

    Provider<RegisterViewModel> registerViewModelProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<VerifyEmailViewModel> verifyEmailViewModelProvider;

    Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    Provider<MeViewModel> meViewModelProvider;

    Provider<AccountViewModel> accountViewModelProvider;

    Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    Provider<AppearanceViewModel> appearanceViewModelProvider;

    Provider<AppUpdateViewModel> appUpdateViewModelProvider;

    Provider<TransferCaptainViewModel> transferCaptainViewModelProvider;

    Provider<TeamHomeViewModel> teamHomeViewModelProvider;

    Provider<TeamAffairsViewModel> teamAffairsViewModelProvider;

    Provider<LineupTemplatesViewModel> lineupTemplatesViewModelProvider;

    Provider<LineupTemplateEditViewModel> lineupTemplateEditViewModelProvider;

    Provider<JoinTeamViewModel> joinTeamViewModelProvider;

    Provider<CreateTeamViewModel> createTeamViewModelProvider;

    Provider<ManagersViewModel> managersViewModelProvider;

    Provider<RosterViewModel> rosterViewModelProvider;

    Provider<AddMembersViewModel> addMembersViewModelProvider;

    Provider<JoinReviewViewModel> joinReviewViewModelProvider;

    Provider<StatsScorecardViewModel> statsScorecardViewModelProvider;

    Provider<StatsSheetViewModel> statsSheetViewModelProvider;

    Provider<StatsBoardViewModel> statsBoardViewModelProvider;

    Provider<StatsCareerViewModel> statsCareerViewModelProvider;

    Provider<StatsTeamViewModel> statsTeamViewModelProvider;

    Provider<StatsMeSeasonViewModel> statsMeSeasonViewModelProvider;

    Provider<StatsMeMatchViewModel> statsMeMatchViewModelProvider;

    Provider<StatsViewModel> statsViewModelProvider;

    Provider<StatsReplayViewModel> statsReplayViewModelProvider;

    Provider<LineupViewModel> lineupViewModelProvider;

    Provider<ResultViewModel> resultViewModelProvider;

    Provider<LiveViewModel> liveViewModelProvider;

    Provider<MatchesViewModel> matchesViewModelProvider;

    Provider<CreateMatchViewModel> createMatchViewModelProvider;

    Provider<EventBoardViewModel> eventBoardViewModelProvider;

    Provider<CreateEventViewModel> createEventViewModelProvider;

    Provider<SharePublicViewModel> sharePublicViewModelProvider;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Both passes finish before the constructor returns, so the provider map built later never
      // contains a null provider.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Creates a new use case on every call, always over the root's single TeamRepositoryImpl and
     * UserPreferences. For example, building LoginViewModel and then StatsViewModel yields two use
     * case objects wrapping the same repository.
     */
    EnsureCurrentTeamUseCase ensureCurrentTeamUseCase() {
      return new EnsureCurrentTeamUseCase(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());
    }

    /**
     * Each of the five auth use cases is a new wrapper around the single AuthRepositoryImpl.
     * ForgotPasswordViewModel receives two of them, this one and the reset use case, both sharing
     * one repository.
     */
    ForgotPasswordUseCase forgotPasswordUseCase() {
      return new ForgotPasswordUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * Like forgotPasswordUseCase: a new wrapper on each call over the single AuthRepositoryImpl.
     */
    ResetPasswordUseCase resetPasswordUseCase() {
      return new ResetPasswordUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * A new LoginUseCase on each call over the single AuthRepositoryImpl. Only LoginViewModel asks
     * for it here.
     */
    LoginUseCase loginUseCase() {
      return new LoginUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * A new RegisterUseCase on each call over the single AuthRepositoryImpl. Only
     * RegisterViewModel asks for it here.
     */
    RegisterUseCase registerUseCase() {
      return new RegisterUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * A new VerifyEmailUseCase on each call over the single AuthRepositoryImpl. Only
     * VerifyEmailViewModel asks for it here.
     */
    VerifyEmailUseCase verifyEmailUseCase() {
      return new VerifyEmailUseCase(singletonCImpl.authRepositoryImplProvider.get());
    }

    /**
     * Maps each of the 38 class-name keys to the provider field assigned in initialize or
     * initialize2. The keys must match the activity-level key map name for name, so a class the
     * factory accepts always finds a provider here.
     */
    Map hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder() {
      // Presized for 38 entries, the same count as the key map and the number of put calls below.
      MapBuilder builder = MapBuilder.newMapBuilder(38);
      builder.put(AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, accountViewModelProvider);
      builder.put(AddMembersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, addMembersViewModelProvider);
      builder.put(AppUpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, appUpdateViewModelProvider);
      builder.put(AppearanceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, appearanceViewModelProvider);
      builder.put(CreateEventViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, createEventViewModelProvider);
      builder.put(CreateMatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, createMatchViewModelProvider);
      builder.put(CreateTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, createTeamViewModelProvider);
      builder.put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deleteAccountViewModelProvider);
      builder.put(EventBoardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, eventBoardViewModelProvider);
      builder.put(ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, forgotPasswordViewModelProvider);
      builder.put(JoinReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, joinReviewViewModelProvider);
      builder.put(JoinTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, joinTeamViewModelProvider);
      builder.put(LineupTemplateEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, lineupTemplateEditViewModelProvider);
      builder.put(LineupTemplatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, lineupTemplatesViewModelProvider);
      builder.put(LineupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, lineupViewModelProvider);
      builder.put(LiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, liveViewModelProvider);
      builder.put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, loginViewModelProvider);
      builder.put(ManagersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, managersViewModelProvider);
      builder.put(MatchesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, matchesViewModelProvider);
      builder.put(MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, meViewModelProvider);
      builder.put(PrivacyConsentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, privacyConsentViewModelProvider);
      builder.put(RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, registerViewModelProvider);
      builder.put(ResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, resultViewModelProvider);
      builder.put(RosterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, rosterViewModelProvider);
      builder.put(SharePublicViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, sharePublicViewModelProvider);
      builder.put(StatsBoardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsBoardViewModelProvider);
      builder.put(StatsCareerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsCareerViewModelProvider);
      builder.put(StatsMeMatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsMeMatchViewModelProvider);
      builder.put(StatsMeSeasonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsMeSeasonViewModelProvider);
      builder.put(StatsReplayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsReplayViewModelProvider);
      builder.put(StatsScorecardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsScorecardViewModelProvider);
      builder.put(StatsSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsSheetViewModelProvider);
      builder.put(StatsTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsTeamViewModelProvider);
      builder.put(StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statsViewModelProvider);
      builder.put(TeamAffairsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, teamAffairsViewModelProvider);
      builder.put(TeamHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, teamHomeViewModelProvider);
      builder.put(TransferCaptainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, transferCaptainViewModelProvider);
      builder.put(VerifyEmailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, verifyEmailViewModelProvider);
      return builder.build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Provider ids follow assignment order from 0 to 25 in this pass. Each id must select the
      // switch case that builds the view model of this field's type.
      this.privacyConsentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.verifyEmailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.meViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.appearanceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.appUpdateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.transferCaptainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.teamHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.teamAffairsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.lineupTemplatesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.lineupTemplateEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.joinTeamViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.createTeamViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.managersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.rosterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.addMembersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.joinReviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.statsScorecardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.statsSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.statsBoardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.statsCareerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.statsTeamViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Continues from id 26 up to 37. Together with initialize, this covers all 38 view models
      // exactly once.
      this.statsMeSeasonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.statsMeMatchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.statsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.statsReplayViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.lineupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.resultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.liveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.matchesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.createMatchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.eventBoardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.createEventViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.sharePublicViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The map is rebuilt on each call and keyed by Class through LazyClassKeyMap. Each value is
      // a provider that builds a new view model per get().
      return LazyClassKeyMap.of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty, because no view model here is built through an assisted factory.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Dispatches the 38 view-model ids. It keeps all three component references so a case can draw
     * on root singletons or on this component's SavedStateHandle and use-case methods.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        // The id must be between 0 and 37. Anything else reaches the AssertionError at the end of
        // get().
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel 
          // Its only input is the shared UserPreferences.
          return (T) new PrivacyConsentViewModel(singletonCImpl.userPreferencesProvider.get());

          case 1: // com.brasarex.app.feature.auth.presentation.RegisterViewModel 
          // Receives a new RegisterUseCase plus the same AuthRepositoryImpl that use case wraps,
          // so the view model and the use case talk to one repository.
          return (T) new RegisterViewModel(viewModelCImpl.registerUseCase(), singletonCImpl.authRepositoryImplProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.brasarex.app.feature.auth.presentation.LoginViewModel 
          // Receives two fresh use cases, one for login and one for the current team. Their
          // repositories are the root singletons.
          return (T) new LoginViewModel(viewModelCImpl.loginUseCase(), singletonCImpl.authRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel 
          // The first of the view models that read this component's SavedStateHandle.
          return (T) new VerifyEmailViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.verifyEmailUseCase(), singletonCImpl.authRepositoryImplProvider.get());

          case 4: // com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel 
          // The forgot and reset use cases are separate objects that wrap the same
          // AuthRepositoryImpl the view model receives directly.
          return (T) new ForgotPasswordViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.forgotPasswordUseCase(), viewModelCImpl.resetPasswordUseCase(), singletonCImpl.authRepositoryImplProvider.get());

          case 5: // com.brasarex.app.feature.me.presentation.MeViewModel 
          // Holds the same SessionEventBus instance as TokenAuthenticator, along with several root
          // singletons.
          return (T) new MeViewModel(singletonCImpl.userPreferencesProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.sessionEventBusProvider.get(), singletonCImpl.remoteImageLoaderProvider.get());

          case 6: // com.brasarex.app.feature.me.presentation.AccountViewModel 
          // Combines the auth and media repositories. MediaRepositoryImpl brings along the upload
          // client built at the root. The WeChat SDK and bind bridge are the root singletons
          // WXEntryActivity also receives.
          return (T) new AccountViewModel(singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.mediaRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.remoteImageLoaderProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wechatSdkFacadeProvider.get(), singletonCImpl.wechatBindBridgeProvider.get());

          case 7: // com.brasarex.app.feature.me.presentation.DeleteAccountViewModel 
          // Its single input is the shared AuthRepositoryImpl.
          return (T) new DeleteAccountViewModel(singletonCImpl.authRepositoryImplProvider.get());

          case 8: // com.brasarex.app.feature.me.presentation.AppearanceViewModel 
          // Its single input is the shared UserPreferences.
          return (T) new AppearanceViewModel(singletonCImpl.userPreferencesProvider.get());

          case 9: // com.brasarex.app.feature.update.presentation.AppUpdateViewModel 
          // Receives the single AppUpdateController, so every AppUpdateViewModel built here shares
          // one controller.
          return (T) new AppUpdateViewModel(singletonCImpl.appUpdateControllerProvider.get());

          case 10: // com.brasarex.app.feature.team.presentation.TransferCaptainViewModel 
          // This and several of the following team view models combine the team repository,
          // UserPreferences and a fresh EnsureCurrentTeamUseCase.
          return (T) new TransferCaptainViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.brasarex.app.feature.team.presentation.TeamHomeViewModel 
          // Receives six inputs, including the media repository and RemoteImageLoader, along with
          // the team dependencies.
          return (T) new TeamHomeViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.mediaRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.remoteImageLoaderProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.brasarex.app.feature.team.presentation.TeamAffairsViewModel 
          // Takes the same combination as TransferCaptainViewModel.
          return (T) new TeamAffairsViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel 
          // Takes only a fresh use case and the team repository.
          return (T) new LineupTemplatesViewModel(viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.teamRepositoryImplProvider.get());

          case 14: // com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel 
          // Reads this component's SavedStateHandle, unlike the template list view model built in
          // case 13.
          return (T) new LineupTemplateEditViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.teamRepositoryImplProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.brasarex.app.feature.team.presentation.JoinTeamViewModel 
          // Takes the team repository and UserPreferences only, with no use case.
          return (T) new JoinTeamViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 16: // com.brasarex.app.feature.team.presentation.CreateTeamViewModel 
          // Adds the application Context to the team repository and UserPreferences.
          return (T) new CreateTeamViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.brasarex.app.feature.team.presentation.ManagersViewModel 
          // Takes the same combination as CreateTeamViewModel.
          return (T) new ManagersViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.brasarex.app.feature.team.presentation.RosterViewModel 
          // Cases 18 to 20 each take only the team repository and UserPreferences.
          return (T) new RosterViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 19: // com.brasarex.app.feature.team.presentation.AddMembersViewModel 
          // Takes the team repository and UserPreferences only.
          return (T) new AddMembersViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 20: // com.brasarex.app.feature.team.presentation.JoinReviewViewModel 
          // Takes the team repository and UserPreferences only.
          return (T) new JoinReviewViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 21: // com.brasarex.app.feature.stats.presentation.StatsScorecardViewModel 
          // The stats view models in cases 21, 22 and 29 share one input pattern: handle, match
          // repository, a fresh use case and the share repository.
          return (T) new StatsScorecardViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.matchRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.shareRepositoryImplProvider.get());

          case 22: // com.brasarex.app.feature.stats.presentation.StatsSheetViewModel 
          // Adds RemoteImageLoader to the scorecard's inputs.
          return (T) new StatsSheetViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.matchRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.shareRepositoryImplProvider.get(), singletonCImpl.remoteImageLoaderProvider.get());

          case 23: // com.brasarex.app.feature.stats.presentation.StatsBoardViewModel 
          // Reads the team repository rather than this component's SavedStateHandle.
          return (T) new StatsBoardViewModel(singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.matchRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.shareRepositoryImplProvider.get());

          case 24: // com.brasarex.app.feature.stats.presentation.StatsCareerViewModel 
          // Its single input is the team repository.
          return (T) new StatsCareerViewModel(singletonCImpl.teamRepositoryImplProvider.get());

          case 25: // com.brasarex.app.feature.stats.presentation.StatsTeamViewModel 
          // Takes the team repository, a fresh use case and UserPreferences.
          return (T) new StatsTeamViewModel(singletonCImpl.teamRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.userPreferencesProvider.get());

          case 26: // com.brasarex.app.feature.stats.presentation.StatsMeSeasonViewModel 
          // The handle is passed second here, after the repository, unlike most cases.
          return (T) new StatsMeSeasonViewModel(singletonCImpl.teamRepositoryImplProvider.get(), viewModelCImpl.savedStateHandle);

          case 27: // com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel 
          // Takes five inputs, drawing on both the team and match repositories.
          return (T) new StatsMeMatchViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.matchRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.userPreferencesProvider.get());

          case 28: // com.brasarex.app.feature.stats.presentation.StatsViewModel 
          // Takes no SavedStateHandle; its inputs are the two repositories and a fresh use case.
          return (T) new StatsViewModel(singletonCImpl.matchRepositoryImplProvider.get(), singletonCImpl.teamRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase());

          case 29: // com.brasarex.app.feature.stats.presentation.StatsReplayViewModel 
          // Has the same inputs as case 22.
          return (T) new StatsReplayViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.matchRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.shareRepositoryImplProvider.get(), singletonCImpl.remoteImageLoaderProvider.get());

          case 30: // com.brasarex.app.feature.match.presentation.LineupViewModel 
          // Takes the handle, both repositories, a fresh use case and UserPreferences.
          return (T) new LineupViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.matchRepositoryImplProvider.get(), singletonCImpl.teamRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.userPreferencesProvider.get());

          case 31: // com.brasarex.app.feature.match.presentation.ResultViewModel 
          // Takes the match repository, RemoteImageLoader and UserPreferences, with no use case.
          return (T) new ResultViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.matchRepositoryImplProvider.get(), singletonCImpl.remoteImageLoaderProvider.get(), singletonCImpl.userPreferencesProvider.get());

          case 32: // com.brasarex.app.feature.match.presentation.LiveViewModel 
          // The only view model given LiveSyncManager, which shares the main OkHttpClient with
          // RetrofitClient.
          return (T) new LiveViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.matchRepositoryImplProvider.get(), singletonCImpl.teamRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.liveSyncManagerProvider.get());

          case 33: // com.brasarex.app.feature.match.presentation.MatchesViewModel 
          // Combines the match and event repositories with a fresh use case.
          return (T) new MatchesViewModel(singletonCImpl.matchRepositoryImplProvider.get(), singletonCImpl.eventRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase());

          case 34: // com.brasarex.app.feature.match.presentation.CreateMatchViewModel 
          // Takes seven inputs, the largest set here. The SavedStateHandle comes last.
          return (T) new CreateMatchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.matchRepositoryImplProvider.get(), singletonCImpl.teamRepositoryImplProvider.get(), singletonCImpl.mediaRepositoryImplProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.remoteImageLoaderProvider.get(), viewModelCImpl.savedStateHandle);

          case 35: // com.brasarex.app.feature.event.presentation.EventBoardViewModel 
          // Takes the handle, the event repository and a fresh use case.
          return (T) new EventBoardViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.eventRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase());

          case 36: // com.brasarex.app.feature.event.presentation.CreateEventViewModel 
          // Takes no handle; its inputs are the event repository and a fresh use case.
          return (T) new CreateEventViewModel(singletonCImpl.eventRepositoryImplProvider.get(), viewModelCImpl.ensureCurrentTeamUseCase());

          case 37: // com.brasarex.app.feature.share.presentation.SharePublicViewModel 
          // Takes the handle and the shared share repository only.
          return (T) new SharePublicViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.shareRepositoryImplProvider.get());

          // Reached only for an id outside 0 to 37. No provider field in this component is
          // assigned such an id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
