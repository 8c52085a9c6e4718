/*
 * Registers ContainerInfoViewModel with Hilt's ViewModel support in two halves. BindsModule, in
 * ViewModelComponent, puts the injected instance into the ViewModel map under its class key.
 * KeyModule, in ActivityRetainedComponent, adds the same class key to the key set with the value
 * true, which marks the class as one Hilt may build. Private constructors keep the outer class and
 * both modules from being instantiated directly.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.info;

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

public final class ContainerInfoViewModel_HiltModules {
  private ContainerInfoViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContainerInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContainerInfoViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContainerInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
