/*
 * Registers CertificateActionsViewModel with Hilt's ViewModel support through two maps keyed
 * lazily by its class. BindsModule, in the ViewModel component, binds the injected instance as a
 * ViewModel into the map Hilt creates it from. KeyModule, in the activity-retained component, puts
 * true into the key set that marks the class as created by Hilt.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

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

public final class CertificateActionsViewModel_HiltModules {
  /**
   * Private constructors keep the holder and modules from being instantiated; Dagger uses them
   * only through their annotations and their static or abstract methods.
   */
  private CertificateActionsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CertificateActionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CertificateActionsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CertificateActionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
