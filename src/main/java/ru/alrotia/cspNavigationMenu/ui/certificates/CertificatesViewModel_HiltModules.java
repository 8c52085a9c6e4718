/*
 * Registers CertificatesViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule, in ViewModelComponent, maps the class key to the injected instance as a ViewModel.
 * KeyModule, in ActivityRetainedComponent, adds the same class key to the Hilt key set with the
 * value true. Both module classes have private constructors, so neither can be instantiated.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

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

public final class CertificatesViewModel_HiltModules {
  private CertificatesViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CertificatesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CertificatesViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CertificatesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
