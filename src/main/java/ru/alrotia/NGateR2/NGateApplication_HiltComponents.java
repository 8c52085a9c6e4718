package ru.alrotia.NGateR2;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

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
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.MainActivity_GeneratedInjector;
import ru.alrotia.NGateR2.ui.aboutApp.AboutAppFragment;
import ru.alrotia.NGateR2.ui.aboutApp.AboutAppFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationActivity;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationActivity_GeneratedInjector;
import ru.alrotia.NGateR2.ui.log.LogFragment;
import ru.alrotia.NGateR2.ui.log.LogFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.server.ServerSelectionFragment;
import ru.alrotia.NGateR2.ui.server.ServerSelectionFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.settings.SettingsFragment;
import ru.alrotia.NGateR2.ui.settings.SettingsFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.updateApp.UpdateAppActivity;
import ru.alrotia.NGateR2.ui.updateApp.UpdateAppActivity_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login.LoginAuthenticationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login.LoginAuthenticationFragment_GeneratedInjector;
import ru.alrotia.NGateR2.ui.vpnConnection.VpnConnectionFragment;
import ru.alrotia.NGateR2.ui.vpnConnection.VpnConnectionFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.CertificatesFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.CertificatesFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.chain.CertificateChainFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.chain.CertificateChainFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.certificates.installation.InstallingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.certificates.installation.InstallingCertificateFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting.ExportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting.ExportingCertificateFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.copying.CopyingContainerFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.copying.CopyingContainerFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.info.ContainerInfoFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.info.ContainerInfoFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.CertificateFieldsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.CertificateFieldsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyFieldsFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyFieldsFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyGenerationFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.key.generation.KeyGenerationFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseAndIntegrityFragment;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseAndIntegrityFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseFragment;
import ru.alrotia.cspNavigationMenu.ui.license.LicenseFragment_GeneratedInjector;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment;
import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment_GeneratedInjector;

/**
 * Holds the app's Hilt component hierarchy and is never instantiated. Every nested type is
 * abstract and only declares what its scope must expose; Dagger supplies the implementations.
 */
public final class NGateApplication_HiltComponents {
  private NGateApplication_HiltComponents() {
  }

  /**
   * Maps the ServiceC builder to Hilt's generic ServiceComponentBuilder, so
   * ServiceComponentManager can ask for the generic type and get this one.
   */
  interface ServiceCBuilderModule {
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  interface ViewCBuilderModule {
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  interface ViewModelCBuilderModule {
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Component made for each Service instance. Each injected service class needs its injector
   * interface listed here and a matching inject method below.
   */
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent,
      ExternalNGateVpnService_GeneratedInjector,
      NGateVpnService_GeneratedInjector,
      VpnServiceBase_GeneratedInjector {
    @Override
    public abstract void injectExternalNGateVpnService(ExternalNGateVpnService externalNGateVpnService);

    @Override
    public abstract void injectNGateVpnService(NGateVpnService nGateVpnService);

    @Override
    public abstract void injectVpnServiceBase(VpnServiceBase vpnServiceBase);

    /**
     * ServiceComponentManager calls service(...) with the running Service, then build(); an unset
     * service fails at build().
     */
    interface Builder extends ServiceComponentBuilder {
      @Override
      ServiceComponent build();

      @Override
      ServiceComponentBuilder service(Service service);
    }
  }

  /**
   * The view scope lists no injectors of its own. It exists so views inside activities can get a
   * component.
   */
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    interface Builder extends ViewComponentBuilder {
      ViewComponent build();

      ViewComponentBuilder view(View view);
    }
  }

  /**
   * HiltViewModelFactory looks up ViewModel providers by class in these two maps. The assisted map
   * covers ViewModels created with assisted injection.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Override
    public abstract Map getHiltViewModelAssistedMap();

    @Override
    public abstract Map getHiltViewModelMap();

    /**
     * Every ViewModel gets its own SavedStateHandle and ViewModelLifecycle, so both must be set
     * before build().
     */
    interface Builder extends ViewModelComponentBuilder {
      @Override
      ViewModelComponent build();

      @Override
      ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

      @Override
      ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);
    }
  }

  interface FragmentCBuilderModule {
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  interface ActivityCBuilderModule {
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  interface ActivityRetainedCBuilderModule {
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  interface ViewWithFragmentCBuilderModule {
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Scope for views attached to a fragment. It is reached through
   * FragmentC.viewWithFragmentComponentBuilder().
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    interface Builder extends ViewWithFragmentComponentBuilder {
      ViewWithFragmentComponent build();

      ViewWithFragmentComponentBuilder view(View view);
    }
  }

  /**
   * Component for each activity. Besides injecting the three activities, it hands out the fragment
   * builder and the view-model factory pieces that DefaultViewModelFactories uses for activities.
   */
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector,
      AuthenticationActivity_GeneratedInjector,
      UpdateAppActivity_GeneratedInjector {
    @Override
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    public abstract Map getViewModelKeys();

    @Override
    public abstract void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);

    @Override
    public abstract void injectMainActivity(MainActivity mainActivity);

    @Override
    public abstract void injectUpdateAppActivity(UpdateAppActivity updateAppActivity);

    public abstract ViewComponentBuilder viewComponentBuilder();

    /**
     * activity(...) must get the host activity before build().
     */
    interface Builder extends ActivityComponentBuilder {
      @Override
      ActivityComponentBuilder activity(Activity activity);

      @Override
      ActivityComponent build();
    }
  }

  /**
   * This scope outlives a single activity across configuration changes. It builds a fresh
   * ActivityC for every activity instance.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    interface Builder extends ActivityRetainedComponentBuilder {
      @Override
      ActivityRetainedComponent build();

      /**
       * The SavedStateHandleHolder links this retained scope to the activity's saved state.
       */
      @Override
      ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);
    }
  }

  /**
   * Application-wide component. It also serves as the entry point for NGateContentProvider, which
   * cannot take constructor injection and fetches serversRepository() through EntryPointAccessors.
   */
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent,
      HiltWrapper_NGateContentProvider_NGateContentProviderEntryPoint,
      NGateApplication_GeneratedInjector {
    /**
     * FragmentGetContextFix reads this set; an empty set leaves the fix enabled.
     */
    @Override
    public abstract Set getDisableFragmentGetContextFix();

    @Override
    public abstract void injectNGateApplication(NGateApplication nGateApplication);

    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    /**
     * Exposed here only so NGateContentProvider can reach the repository through its entry-point
     * interface.
     */
    @Override
    public abstract ServersRepository serversRepository();

    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }

  /**
   * Component for each fragment. Two classes named SettingsFragment from different packages are
   * both injected here. Their inject methods overload on parameter type, so each import and the
   * fully qualified name must stay distinct.
   */
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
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
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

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

    /**
     * Overload for the navigation-menu SettingsFragment; it shares its name with the one above and
     * is told apart only by parameter type.
     */
    @Override
    public abstract void injectSettingsFragment(ru.alrotia.cspNavigationMenu.ui.settings.SettingsFragment settingsFragment);

    @Override
    public abstract void injectViewCertificatesFragment(ViewCertificatesFragment viewCertificatesFragment);

    @Override
    public abstract void injectVpnConfigurationFragment(VpnConfigurationFragment vpnConfigurationFragment);

    @Override
    public abstract void injectVpnConnectionFragment(VpnConnectionFragment vpnConnectionFragment);

    /**
     * Builds components for views created inside this fragment.
     */
    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    /**
     * fragment(...) must get the fragment before build().
     */
    interface Builder extends FragmentComponentBuilder {
      @Override
      FragmentComponent build();

      @Override
      FragmentComponentBuilder fragment(Fragment fragment);
    }
  }
}
