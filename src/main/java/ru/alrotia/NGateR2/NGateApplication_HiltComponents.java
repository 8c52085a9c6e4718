/*
 * Declares the application's dependency-injection graph as a tree of Dagger components for Hilt.
 * SingletonC is the only root @Component. The builder modules it lists attach ActivityRetainedC
 * and ServiceC as children. ActivityRetainedC owns ActivityC and ViewModelC, ActivityC owns
 * FragmentC and ViewC, and FragmentC owns ViewWithFragmentC. A child is made only from its
 * parent's builder, so a child can use every binding of its ancestors but a parent never sees a
 * child's bindings. The inject methods on each component fill the @Inject fields of the matching
 * application, service, activity or fragment class.
 */
package ru.alrotia.NGateR2;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import dagger.Binds;
import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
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
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import ru.alrotia.NGateR2.di.DataSourceModule;
import ru.alrotia.NGateR2.di.DatabaseModule;
import ru.alrotia.NGateR2.di.RepositoryModule;
import ru.alrotia.NGateR2.di.SchedulerModule;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.MainActivity_GeneratedInjector;
import ru.alrotia.NGateR2.ui.MainViewModel_HiltModules;
import ru.alrotia.NGateR2.ui.aboutApp.AboutAppFragment;
import ru.alrotia.NGateR2.ui.aboutApp.AboutAppFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationActivity;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationActivity_GeneratedInjector;
import ru.alrotia.NGateR2.ui.authentication.cert.CertAuthenticationViewModel_HiltModules;
import ru.alrotia.NGateR2.ui.log.LogFragment;
import ru.alrotia.NGateR2.ui.log.LogFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.server.ServerSelectionFragment;
import ru.alrotia.NGateR2.ui.server.ServerSelectionFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.server.ServerSelectionViewModel_HiltModules;
import ru.alrotia.NGateR2.ui.settings.SettingsFragment;
import ru.alrotia.NGateR2.ui.settings.SettingsFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.updateApp.UpdateAppActivity;
import ru.alrotia.NGateR2.ui.updateApp.UpdateAppActivity_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationViewModel_HiltModules;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationViewModel_HiltModules;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login.LoginAuthenticationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login.LoginAuthenticationFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConnection.VpnConnectionFragment;
import ru.alrotia.NGateR2.ui.vpnConnection.VpnConnectionFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConnection.VpnConnectionViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.certificates.CertificatesFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.CertificatesFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.CertificatesViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.certificates.chain.CertificateChainFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.chain.CertificateChainFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.chain.CertificateChainViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.certificates.installation.InstallingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.installation.InstallingCertificateFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.installation.InstallingCertificateViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting.ExportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting.ExportingCertificateFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting.ExportingCertificateViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.copying.CopyingContainerFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.copying.CopyingContainerFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.copying.CopyingContainerViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.info.ContainerInfoFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.info.ContainerInfoFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.info.ContainerInfoViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.CertificateFieldsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.CertificateFieldsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyFieldsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyFieldsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyGenerationFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyGenerationFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyGenerationViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseAndIntegrityFragment;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseAndIntegrityFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseFragment;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityViewModel_HiltModules;
import ru.alrotia.cspNavigationMenu.ui.settings.SettingsViewModel_HiltModules;

public final class NGateApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; it only groups the nested modules and abstract
   * component classes.
   */
  private NGateApplication_HiltComponents() {
  }

  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  interface ServiceCBuilderModule {
    /**
     * Binds Hilt's generic ServiceComponentBuilder to ServiceC.Builder, so
     * SingletonC.serviceComponentBuilder() hands ServiceComponentManager a builder of this
     * concrete subcomponent.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * ActivityC lists this module, so ViewC hangs under the activity component and can use
   * activity-scoped bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  interface ViewCBuilderModule {
    /**
     * Maps ViewComponentBuilder to ViewC.Builder; this binding is what
     * ActivityC.viewComponentBuilder() returns.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityRetainedC lists this module, so each ViewModelC is a child of the retained component
   * and can use ActivityRetainedScoped bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  interface ViewModelCBuilderModule {
    /**
     * Maps ViewModelComponentBuilder to ViewModelC.Builder;
     * ActivityC.getViewModelComponentBuilder() reaches it because ActivityC is a child of
     * ActivityRetainedC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * One instance per service object: ServiceScoped bindings are created once per ServiceC and
   * shared by everything injected from it. Each of the three injector interfaces contributes one
   * inject method.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent,
      ExternalNGateVpnService_GeneratedInjector,
      NGateVpnService_GeneratedInjector,
      VpnServiceBase_GeneratedInjector {
    @Override
    public abstract void injectExternalNGateVpnService(ExternalNGateVpnService externalNGateVpnService);

    @Override
    public abstract void injectNGateVpnService(NGateVpnService nGateVpnService);

    /**
     * VpnServiceBase has its own method separate from the two above; Dagger picks the method by
     * the declared parameter type, so only fields visible from that type are filled through it.
     */
    @Override
    public abstract void injectVpnServiceBase(VpnServiceBase vpnServiceBase);

    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
      @Override
      ServiceComponent build();

      @Override
      @BindsInstance
      ServiceComponentBuilder service(Service service);
    }
  }

  /**
   * Component for a View created with an activity context; ViewScoped bindings are shared only
   * within one ViewC, meaning one per view.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * view() returns the builder so calls chain as view(v).build(); the View must be supplied
     * before build().
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
      ViewComponent build();

      @BindsInstance
      ViewComponentBuilder view(View view);
    }
  }

  /**
   * One component per view model instance. Each BindsModule contributes its view model to the map
   * HiltViewModelFactory reads through ViewModelFactoriesEntryPoint, so a view model missing from
   * this list is not built through this component.
   * ru.alrotia.cspNavigationMenu.ui.MainViewModel_HiltModules is written in full because two
   * packages each have a MainViewModel_HiltModules. The list has the same 23 view models, in the
   * same order, as the KeyModule list in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          CertAuthenticationViewModel_HiltModules.BindsModule.class,
          ServerSelectionViewModel_HiltModules.BindsModule.class,
          VpnConfigurationViewModel_HiltModules.BindsModule.class,
          CertificateAuthenticationViewModel_HiltModules.BindsModule.class,
          VpnConnectionViewModel_HiltModules.BindsModule.class,
          ru.alrotia.cspNavigationMenu.ui.MainViewModel_HiltModules.BindsModule.class,
          CertificatesViewModel_HiltModules.BindsModule.class,
          CertificateActionsViewModel_HiltModules.BindsModule.class,
          CertificateChainViewModel_HiltModules.BindsModule.class,
          InstallingCertificateViewModel_HiltModules.BindsModule.class,
          KeyContainersViewModel_HiltModules.BindsModule.class,
          ContainerActionsViewModel_HiltModules.BindsModule.class,
          ExportingCertificateViewModel_HiltModules.BindsModule.class,
          ImportingCertificateViewModel_HiltModules.BindsModule.class,
          ViewCertificatesViewModel_HiltModules.BindsModule.class,
          CopyingContainerViewModel_HiltModules.BindsModule.class,
          ContainerInfoViewModel_HiltModules.BindsModule.class,
          KeyGenerationViewModel_HiltModules.BindsModule.class,
          ContainerPasswordViewModel_HiltModules.BindsModule.class,
          LicenseViewModel_HiltModules.BindsModule.class,
          IntegrityViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Both bound instances below are required before build(); ViewModelScoped bindings then live
    // as long as this one view model.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
      @Override
      ViewModelComponent build();

      /**
       * The SavedStateHandle given here is the one constructors in this component receive, so each
       * view model gets the handle passed in for it.
       */
      @Override
      @BindsInstance
      ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

      /**
       * Binds that view model's lifecycle so bindings in this component can depend on it.
       */
      @Override
      @BindsInstance
      ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);
    }
  }

  /**
   * ActivityC lists this module, making FragmentC its child so fragments can use activity-scoped
   * and singleton bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  interface FragmentCBuilderModule {
    /**
     * ActivityC.fragmentComponentBuilder() returns this binding, which FragmentComponentManager
     * uses when a fragment needs its component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityRetainedC lists this module, so every ActivityC is built under one retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  interface ActivityCBuilderModule {
    /**
     * Returned by ActivityRetainedC.activityComponentBuilder(), the path ActivityComponentManager
     * takes to make each ActivityC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * SingletonC lists this module, so ActivityRetainedC sits directly under the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  interface ActivityRetainedCBuilderModule {
    /**
     * SingletonC.retainedComponentBuilder() hands out this builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * FragmentC lists this module, placing ViewWithFragmentC under the fragment component.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC.viewWithFragmentComponentBuilder() returns this binding.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Same shape and ViewScoped scope as ViewC, but a child of FragmentC, so a view built with a
   * fragment context can also use FragmentScoped bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * As with ViewC, view() must be called before build().
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
      ViewWithFragmentComponent build();

      @BindsInstance
      ViewWithFragmentComponentBuilder view(View view);
    }
  }

  /**
   * One component per activity instance. Its modules add the fragment and view child builders,
   * Hilt's activity-level bindings and support for default view model factories. The entry point
   * interfaces expose the methods the component managers call. The three activity injector
   * interfaces add inject methods only for MainActivity, AuthenticationActivity and
   * UpdateAppActivity.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector,
      AuthenticationActivity_GeneratedInjector,
      UpdateAppActivity_GeneratedInjector {
    // Resolves to FragmentC.Builder through FragmentCBuilderModule, installed in this component.
    @Override
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    // DefaultViewModelFactories reads this to give the activity a factory that builds Hilt view
    // models through ViewModelC.
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    // Returns the ViewModelC.Builder bound by ViewModelCBuilderModule in the parent
    // ActivityRetainedC.
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    // Each inject method fills the given activity's @Inject fields with bindings from this
    // component and its ancestors.
    @Override
    public abstract void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);

    @Override
    public abstract void injectMainActivity(MainActivity mainActivity);

    @Override
    public abstract void injectUpdateAppActivity(UpdateAppActivity updateAppActivity);

    // Builder for ViewC, used for views whose context is this activity.
    public abstract ViewComponentBuilder viewComponentBuilder();

    // activity() must be called before build(); the Activity becomes a binding usable by
    // everything in this component and its children.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
      @Override
      @BindsInstance
      ActivityComponentBuilder activity(Activity activity);

      @Override
      ActivityComponent build();
    }
  }

  /**
   * One component per activity that Hilt keeps across configuration changes;
   * ActivityRetainedScoped bindings are shared between successive ActivityC instances of that
   * activity. The KeyModule list matches ViewModelC's BindsModule list one for one, so a new view
   * model needs its KeyModule here and its BindsModule there. HiltWrapper_SavedStateHandleModule
   * and the lifecycle module add the retained-level bindings.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          CertAuthenticationViewModel_HiltModules.KeyModule.class,
          ServerSelectionViewModel_HiltModules.KeyModule.class,
          VpnConfigurationViewModel_HiltModules.KeyModule.class,
          CertificateAuthenticationViewModel_HiltModules.KeyModule.class,
          VpnConnectionViewModel_HiltModules.KeyModule.class,
          ru.alrotia.cspNavigationMenu.ui.MainViewModel_HiltModules.KeyModule.class,
          CertificatesViewModel_HiltModules.KeyModule.class,
          CertificateActionsViewModel_HiltModules.KeyModule.class,
          CertificateChainViewModel_HiltModules.KeyModule.class,
          InstallingCertificateViewModel_HiltModules.KeyModule.class,
          KeyContainersViewModel_HiltModules.KeyModule.class,
          ContainerActionsViewModel_HiltModules.KeyModule.class,
          ExportingCertificateViewModel_HiltModules.KeyModule.class,
          ImportingCertificateViewModel_HiltModules.KeyModule.class,
          ViewCertificatesViewModel_HiltModules.KeyModule.class,
          CopyingContainerViewModel_HiltModules.KeyModule.class,
          ContainerInfoViewModel_HiltModules.KeyModule.class,
          KeyGenerationViewModel_HiltModules.KeyModule.class,
          ContainerPasswordViewModel_HiltModules.KeyModule.class,
          LicenseViewModel_HiltModules.KeyModule.class,
          IntegrityViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityComponentManager calls this to build each ActivityC under the retained component.
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    // Exposes the retained lifecycle so callers can register listeners that run when this
    // component is cleared.
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
      @Override
      ActivityRetainedComponent build();

      /**
       * The holder must be supplied before build(); binding it as an instance lets bindings in
       * this component and its children depend on it.
       */
      @Override
      @BindsInstance
      ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);
    }
  }

  @Component(
      modules = {
          DataSourceModule.class,
          DatabaseModule.class,
          RepositoryModule.class,
          SchedulerModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent,
      HiltWrapper_NGateContentProvider_NGateContentProviderEntryPoint,
      NGateApplication_GeneratedInjector {
    // Fills the @Inject fields of the NGateApplication instance passed in.
    @Override
    public abstract void injectNGateApplication(NGateApplication nGateApplication);

    // Hilt's retained component manager builds each ActivityRetainedC through this method.
    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    // Comes from HiltWrapper_NGateContentProvider_NGateContentProviderEntryPoint.
    // NGateContentProvider reaches this method by having EntryPointAccessors.fromApplication cast
    // this component to its entry point interface.
    @Override
    public abstract ServersRepository serversRepository();

    // ServiceComponentManager builds each ServiceC from this.
    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }

  /**
   * One component per fragment instance, a child of ActivityC, so it can use activity-scoped
   * bindings. It lists ViewWithFragmentCBuilderModule to parent view components. It implements one
   * injector interface per fragment class, 27 in all, which is the only way those fragments get
   * their fields filled.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      AboutAppFragment_GeneratedInjector,
      LogFragment_GeneratedInjector,
      ServerSelectionFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      VpnConfigurationFragment_GeneratedInjector,
      CertificateAuthenticationFragment_GeneratedInjector,
      LoginAuthenticationFragment_GeneratedInjector,
      VpnConnectionFragment_GeneratedInjector,
      CertificatesFragment_GeneratedInjector,
      CertificateActionsFragment_GeneratedInjector,
      CertificateChainFragment_GeneratedInjector,
      InstallingCertificateFragment_GeneratedInjector,
      KeyContainersFragment_GeneratedInjector,
      ContainerActionsFragment_GeneratedInjector,
      ExportingCertificateFragment_GeneratedInjector,
      ImportingCertificateFragment_GeneratedInjector,
      ViewCertificatesFragment_GeneratedInjector,
      CopyingContainerFragment_GeneratedInjector,
      ContainerInfoFragment_GeneratedInjector,
      CertificateFieldsFragment_GeneratedInjector,
      KeyFieldsFragment_GeneratedInjector,
      KeyGenerationFragment_GeneratedInjector,
      ContainerPasswordFragment_GeneratedInjector,
      LicenseAndIntegrityFragment_GeneratedInjector,
      LicenseFragment_GeneratedInjector,
      IntegrityFragment_GeneratedInjector,
      ru.alrotia.cspNavigationMenu.ui.settings.SettingsFragment_GeneratedInjector {
    // Fragment counterpart of ActivityC.getHiltInternalFactoryFactory(), used to give the fragment
    // a factory that builds Hilt view models.
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    // Each inject method fills the given fragment's @Inject fields from this component and its
    // ancestors.
    @Override
    public abstract void injectAboutAppFragment(AboutAppFragment aboutAppFragment);

    @Override
    public abstract void injectCertificateActionsFragment(CertificateActionsFragment certificateActionsFragment);

    @Override
    public abstract void injectCertificateAuthenticationFragment(CertificateAuthenticationFragment certificateAuthenticationFragment);

    @Override
    public abstract void injectCertificateChainFragment(CertificateChainFragment certificateChainFragment);

    @Override
    public abstract void injectCertificateFieldsFragment(CertificateFieldsFragment certificateFieldsFragment);

    @Override
    public abstract void injectCertificatesFragment(CertificatesFragment certificatesFragment);

    @Override
    public abstract void injectContainerActionsFragment(ContainerActionsFragment containerActionsFragment);

    @Override
    public abstract void injectContainerInfoFragment(ContainerInfoFragment containerInfoFragment);

    @Override
    public abstract void injectContainerPasswordFragment(ContainerPasswordFragment containerPasswordFragment);

    @Override
    public abstract void injectCopyingContainerFragment(CopyingContainerFragment copyingContainerFragment);

    @Override
    public abstract void injectExportingCertificateFragment(ExportingCertificateFragment exportingCertificateFragment);

    @Override
    public abstract void injectImportingCertificateFragment(ImportingCertificateFragment importingCertificateFragment);

    @Override
    public abstract void injectInstallingCertificateFragment(InstallingCertificateFragment installingCertificateFragment);

    @Override
    public abstract void injectIntegrityFragment(IntegrityFragment integrityFragment);

    @Override
    public abstract void injectKeyContainersFragment(KeyContainersFragment keyContainersFragment);

    @Override
    public abstract void injectKeyFieldsFragment(KeyFieldsFragment keyFieldsFragment);

    @Override
    public abstract void injectKeyGenerationFragment(KeyGenerationFragment keyGenerationFragment);

    @Override
    public abstract void injectLicenseAndIntegrityFragment(LicenseAndIntegrityFragment licenseAndIntegrityFragment);

    @Override
    public abstract void injectLicenseFragment(LicenseFragment licenseFragment);

    @Override
    public abstract void injectLogFragment(LogFragment logFragment);

    @Override
    public abstract void injectLoginAuthenticationFragment(LoginAuthenticationFragment loginAuthenticationFragment);

    @Override
    public abstract void injectServerSelectionFragment(ServerSelectionFragment serverSelectionFragment);

    @Override
    public abstract void injectSettingsFragment(SettingsFragment settingsFragment);

    // Second overload of injectSettingsFragment. ru.alrotia.NGateR2.ui.settings and
    // ru.alrotia.cspNavigationMenu.ui.settings each have a SettingsFragment, and Java picks the
    // overload by the argument's static type.
    @Override
    public abstract void injectSettingsFragment(ru.alrotia.cspNavigationMenu.ui.settings.SettingsFragment settingsFragment);

    @Override
    public abstract void injectViewCertificatesFragment(ViewCertificatesFragment viewCertificatesFragment);

    @Override
    public abstract void injectVpnConfigurationFragment(VpnConfigurationFragment vpnConfigurationFragment);

    @Override
    public abstract void injectVpnConnectionFragment(VpnConnectionFragment vpnConnectionFragment);

    // Builder for ViewWithFragmentC, used for views whose context is this fragment.
    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
      @Override
      FragmentComponent build();

      /**
       * fragment() must be called before build(); the Fragment becomes a binding inside this
       * component.
       */
      @Override
      @BindsInstance
      FragmentComponentBuilder fragment(Fragment fragment);
    }
  }
}
