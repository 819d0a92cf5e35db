/*
 * Declares the Dagger component tree Hilt uses for the app. SingletonC is the root, with ServiceC
 * and ActivityRetainedC under it; ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC
 * and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. Each child is attached by a
 * small builder module that names it as a subcomponent and binds its Builder to the matching Hilt
 * builder interface, which Hilt's component managers request when they create a child at runtime.
 * Bindings flow downward only, so a child sees all of its ancestors' bindings but never the
 * reverse.
 */
package com.brasarex.app;

import com.brasarex.app.core.di.AppModule;
import com.brasarex.app.core.di.DatabaseModule;
import com.brasarex.app.core.di.ImageModule;
import com.brasarex.app.core.di.NetworkModule;
import com.brasarex.app.feature.auth.data.AuthBindModule;
import com.brasarex.app.feature.auth.data.AuthProvideModule;
import com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.LoginViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.RegisterViewModel_HiltModules;
import com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel_HiltModules;
import com.brasarex.app.feature.event.data.EventBindModule;
import com.brasarex.app.feature.event.data.EventProvideModule;
import com.brasarex.app.feature.event.presentation.CreateEventViewModel_HiltModules;
import com.brasarex.app.feature.event.presentation.EventBoardViewModel_HiltModules;
import com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel_HiltModules;
import com.brasarex.app.feature.match.data.MatchBindModule;
import com.brasarex.app.feature.match.data.MatchProvideModule;
import com.brasarex.app.feature.match.presentation.CreateMatchViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.LineupViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.LiveViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.MatchesViewModel_HiltModules;
import com.brasarex.app.feature.match.presentation.ResultViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.AccountViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.AppearanceViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.DeleteAccountViewModel_HiltModules;
import com.brasarex.app.feature.me.presentation.MeViewModel_HiltModules;
import com.brasarex.app.feature.media.data.MediaBindModule;
import com.brasarex.app.feature.media.data.MediaProvideModule;
import com.brasarex.app.feature.share.data.ShareBindModule;
import com.brasarex.app.feature.share.data.ShareProvideModule;
import com.brasarex.app.feature.share.presentation.SharePublicViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsBoardViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsCareerViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsMeSeasonViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsReplayViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsScorecardViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsSheetViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsTeamViewModel_HiltModules;
import com.brasarex.app.feature.stats.presentation.StatsViewModel_HiltModules;
import com.brasarex.app.feature.team.data.TeamBindModule;
import com.brasarex.app.feature.team.data.TeamProvideModule;
import com.brasarex.app.feature.team.presentation.AddMembersViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.CreateTeamViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.JoinReviewViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.JoinTeamViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.ManagersViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.RosterViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.TeamAffairsViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.TeamHomeViewModel_HiltModules;
import com.brasarex.app.feature.team.presentation.TransferCaptainViewModel_HiltModules;
import com.brasarex.app.feature.update.data.AppUpdateModule;
import com.brasarex.app.feature.update.presentation.AppUpdateViewModel_HiltModules;
import com.brasarex.app.navigation.NavHostEntryPoint;
import com.brasarex.app.wxapi.WXEntryActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a namespace for the nested modules and components. SingletonC is built first, and
 * every other component is reached through builders exposed from it.
 */
public final class App_HiltComponents {
  /**
   * The private constructor blocks instantiation, since the class holds only static nested types.
   */
  private App_HiltComponents() {
  }

  /**
   * Naming ActivityRetainedC as a subcomponent makes it a child of whichever component installs
   * this module, here SingletonC, and makes its Builder injectable there.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Aliases the concrete Builder to Hilt's ActivityRetainedComponentBuilder, so code that asks
     * for the library type receives this tree's builder; without the alias the retained component
     * could not be created.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(App_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * This module is installed in ActivityRetainedC, so each ActivityC is created under a retained
   * component and sees its bindings, including the saved-state handle module's.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Hilt's activity component manager obtains an ActivityComponentBuilder through
     * ActivityRetainedC's builder entry point; this alias makes that request resolve to
     * ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(App_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * This module is also installed in ActivityRetainedC, which makes ViewModelC a sibling of
   * ActivityC rather than its child, so ViewModels cannot reach activity-level bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Supplies the builder that HiltViewModelFactory uses to create a fresh ViewModelC for each
     * Hilt ViewModel it constructs.
     */
    @Binds
    ViewModelComponentBuilder bind(App_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * This module is installed in ActivityC, so every ViewC hangs off an activity and sees activity
   * bindings but not fragment ones.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Lets ViewComponentManager request a ViewComponentBuilder through ActivityC's entry point and
     * receive ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(App_HiltComponents.ViewC.Builder builder);
  }

  /**
   * This module is installed in ActivityC, so every FragmentC is a child of exactly one activity
   * component.
   */
  @Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Resolves the FragmentComponentBuilder that FragmentComponentManager requests from the
     * activity component.
     */
    @Binds
    FragmentComponentBuilder bind(App_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * This module is installed directly in SingletonC, so services skip the retained and activity
   * levels and see only singleton bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Resolves the ServiceComponentBuilder that ServiceComponentManager requests through
     * SingletonC's builder entry point.
     */
    @Binds
    ServiceComponentBuilder bind(App_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * This module is installed in FragmentC, so a view that needs fragment bindings gets a component
   * nested under that fragment's component.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Resolves requests for a ViewWithFragmentComponentBuilder made through FragmentC's entry
     * point.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(App_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Root component, whose modules supply the app-wide bindings: the core and feature data modules,
   * the application context and the two child builder modules. Any module missing from this list
   * leaves its bindings absent from the whole tree, because every other component inherits from
   * here. It carries both the jakarta and javax Singleton annotations, so bindings scoped with
   * either one live here as one shared instance each. Besides App's injector, it implements the
   * builder entry points Hilt uses to create ActivityRetainedC and ServiceC, plus the entry points
   * other code reads bindings through.
   */
  @Component(
      modules = {
          AppModule.class,
          AppUpdateModule.class,
          App_HiltComponents.ActivityRetainedCBuilderModule.class,
          App_HiltComponents.ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          AuthBindModule.class,
          AuthProvideModule.class,
          DatabaseModule.class,
          EventBindModule.class,
          EventProvideModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ImageModule.class,
          MatchBindModule.class,
          MatchProvideModule.class,
          MediaBindModule.class,
          MediaProvideModule.class,
          NetworkModule.class,
          ShareBindModule.class,
          ShareProvideModule.class,
          TeamBindModule.class,
          TeamProvideModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, App.ImageLoaderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, NavHostEntryPoint,
      SingletonComponent, GeneratedComponent {
  }

  /**
   * Survives an activity's configuration changes, per Hilt's ActivityRetainedComponent contract,
   * and parents both ActivityC and ViewModelC. The lifecycle and saved-state modules make the
   * retained lifecycle and the SavedStateHandle available to those children. Each KeyModule
   * contributes the key of one ViewModel class Hilt may build, and the list matches the
   * BindsModule list in ViewModelC entry for entry. Adding or removing a ViewModel therefore means
   * editing both lists.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          App_HiltComponents.ActivityCBuilderModule.class,
          App_HiltComponents.ViewModelCBuilderModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AddMembersViewModel_HiltModules.KeyModule.class,
          AppUpdateViewModel_HiltModules.KeyModule.class,
          AppearanceViewModel_HiltModules.KeyModule.class,
          CreateEventViewModel_HiltModules.KeyModule.class,
          CreateMatchViewModel_HiltModules.KeyModule.class,
          CreateTeamViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          EventBoardViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          JoinReviewViewModel_HiltModules.KeyModule.class,
          JoinTeamViewModel_HiltModules.KeyModule.class,
          LineupTemplateEditViewModel_HiltModules.KeyModule.class,
          LineupTemplatesViewModel_HiltModules.KeyModule.class,
          LineupViewModel_HiltModules.KeyModule.class,
          LiveViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ManagersViewModel_HiltModules.KeyModule.class,
          MatchesViewModel_HiltModules.KeyModule.class,
          MeViewModel_HiltModules.KeyModule.class,
          PrivacyConsentViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          ResultViewModel_HiltModules.KeyModule.class,
          RosterViewModel_HiltModules.KeyModule.class,
          SharePublicViewModel_HiltModules.KeyModule.class,
          StatsBoardViewModel_HiltModules.KeyModule.class,
          StatsCareerViewModel_HiltModules.KeyModule.class,
          StatsMeMatchViewModel_HiltModules.KeyModule.class,
          StatsMeSeasonViewModel_HiltModules.KeyModule.class,
          StatsReplayViewModel_HiltModules.KeyModule.class,
          StatsScorecardViewModel_HiltModules.KeyModule.class,
          StatsSheetViewModel_HiltModules.KeyModule.class,
          StatsTeamViewModel_HiltModules.KeyModule.class,
          StatsViewModel_HiltModules.KeyModule.class,
          TeamAffairsViewModel_HiltModules.KeyModule.class,
          TeamHomeViewModel_HiltModules.KeyModule.class,
          TransferCaptainViewModel_HiltModules.KeyModule.class,
          VerifyEmailViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Adds no methods to ActivityRetainedComponentBuilder, so the retained component's inputs come
    // from SingletonC and its own modules.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Built once per activity instance. The two injector interfaces let MainActivity and
   * WXEntryActivity receive singleton, retained and activity bindings in their fields. Its entry
   * points expose the builders for FragmentC and ViewC and the default ViewModel factory an
   * activity uses. That factory hands the creation of Hilt ViewModels to ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          App_HiltComponents.FragmentCBuilderModule.class,
          App_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      WXEntryActivity_GeneratedInjector,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ActivityComponent,
      GeneratedComponent {
    // Adds nothing to ActivityComponentBuilder; the activity instance arrives through that
    // interface's own method.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Created for each ViewModel construction. Its modules bind every listed ViewModel into the map
   * that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. The list mirrors the
   * KeyModule list in ActivityRetainedC entry for entry, so any new ViewModel needs a line in both
   * places. Because ViewModelC sits under ActivityRetainedC, a ViewModel can depend on retained
   * and singleton bindings but not on activity ones.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AccountViewModel_HiltModules.BindsModule.class,
          AddMembersViewModel_HiltModules.BindsModule.class,
          AppUpdateViewModel_HiltModules.BindsModule.class,
          AppearanceViewModel_HiltModules.BindsModule.class,
          CreateEventViewModel_HiltModules.BindsModule.class,
          CreateMatchViewModel_HiltModules.BindsModule.class,
          CreateTeamViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          EventBoardViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          JoinReviewViewModel_HiltModules.BindsModule.class,
          JoinTeamViewModel_HiltModules.BindsModule.class,
          LineupTemplateEditViewModel_HiltModules.BindsModule.class,
          LineupTemplatesViewModel_HiltModules.BindsModule.class,
          LineupViewModel_HiltModules.BindsModule.class,
          LiveViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          ManagersViewModel_HiltModules.BindsModule.class,
          MatchesViewModel_HiltModules.BindsModule.class,
          MeViewModel_HiltModules.BindsModule.class,
          PrivacyConsentViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          ResultViewModel_HiltModules.BindsModule.class,
          RosterViewModel_HiltModules.BindsModule.class,
          SharePublicViewModel_HiltModules.BindsModule.class,
          StatsBoardViewModel_HiltModules.BindsModule.class,
          StatsCareerViewModel_HiltModules.BindsModule.class,
          StatsMeMatchViewModel_HiltModules.BindsModule.class,
          StatsMeSeasonViewModel_HiltModules.BindsModule.class,
          StatsReplayViewModel_HiltModules.BindsModule.class,
          StatsScorecardViewModel_HiltModules.BindsModule.class,
          StatsSheetViewModel_HiltModules.BindsModule.class,
          StatsTeamViewModel_HiltModules.BindsModule.class,
          StatsViewModel_HiltModules.BindsModule.class,
          TeamAffairsViewModel_HiltModules.BindsModule.class,
          TeamHomeViewModel_HiltModules.BindsModule.class,
          TransferCaptainViewModel_HiltModules.BindsModule.class,
          VerifyEmailViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Adds no methods of its own; inputs such as the SavedStateHandle come only through
    // ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs no modules, so a ViewC offers only its ancestors' bindings plus the View it is built
   * with.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Adds nothing to ViewComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Built once per fragment and nested under that fragment's activity component. Its entry points
   * expose the ViewWithFragmentC builder and the default ViewModel factory fragments use.
   */
  @Subcomponent(
      modules = {
          App_HiltComponents.ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent {
    // Adds nothing to FragmentComponentBuilder; the fragment instance arrives through that
    // interface.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules of its own; it sees fragment, activity, retained and singleton bindings through
   * its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Adds nothing to ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Its only parent is SingletonC, and it installs no modules, so it exposes singleton bindings
   * plus the service it is built for.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Adds nothing to ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
