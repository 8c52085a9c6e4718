/*
 * Registers ImportingCertificateViewModel with Hilt through two Dagger modules. BindsModule, in
 * the view-model component, binds the class into the ViewModel map keyed by its class. KeyModule,
 * in the activity-retained component, adds that class key to the key set. Private constructors
 * keep all three classes from being instantiated.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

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

public final class ImportingCertificateViewModel_HiltModules {
  private ImportingCertificateViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ImportingCertificateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(
        ImportingCertificateViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The class key is what registers the view model; the Boolean value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ImportingCertificateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
