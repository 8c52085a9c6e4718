/*
 * Registers CertificateChainViewModel with Hilt in two halves: BindsModule puts the instance into
 * the ViewModel map of the view model component, and KeyModule adds its class key, with the value
 * true, to the key set of the activity-retained component.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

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

public final class CertificateChainViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CertificateChainViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CertificateChainViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CertificateChainViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  /**
   * The outer class only groups the two nested modules, so it cannot be instantiated.
   */
  private CertificateChainViewModel_HiltModules() {
  }
}
