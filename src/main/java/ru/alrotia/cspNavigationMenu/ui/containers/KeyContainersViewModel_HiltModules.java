/*
 * Registers KeyContainersViewModel with Hilt in two maps keyed by its class. BindsModule,
 * installed in the ViewModel component, binds the injected instance as a ViewModel. KeyModule,
 * installed in the activity-retained component, adds a true entry to the key set that marks the
 * class as a Hilt view model. The private constructors keep the holder and the modules from being
 * instantiated.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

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

public final class KeyContainersViewModel_HiltModules {
  private KeyContainersViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KeyContainersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KeyContainersViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KeyContainersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
