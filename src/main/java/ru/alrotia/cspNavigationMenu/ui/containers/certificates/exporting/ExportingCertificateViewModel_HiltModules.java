/*
 * Registers ExportingCertificateViewModel with Hilt's view-model lookup through two map entries
 * keyed by its class. BindsModule, in ViewModelComponent, maps the class key to the injected
 * instance. KeyModule, in ActivityRetainedComponent, adds the same key to the key set with the
 * value true, which marks the class as a Hilt view model. The private constructors keep the holder
 * and modules from being instantiated.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExportingCertificateViewModel_HiltModules {
  private ExportingCertificateViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExportingCertificateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExportingCertificateViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExportingCertificateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
