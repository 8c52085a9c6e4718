/*
 * Registers ContainerPasswordViewModel with Hilt's ViewModel support through two nested modules.
 * BindsModule, in ViewModelComponent, puts the instance into the map of ViewModel providers.
 * KeyModule, in ActivityRetainedComponent, puts a key-set entry for the class that marks it as a
 * Hilt ViewModel.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.password;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt wiring for ContainerPasswordViewModel. Both modules key it by its class, which is what
 * Hilt's ViewModel factory looks up.
 */
@OriginatingElement(
    topLevelClass = ContainerPasswordViewModel.class
)
public final class ContainerPasswordViewModel_HiltModules {
  /**
   * Only nests the modules, so it is never instantiated.
   */
  private ContainerPasswordViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @OriginatingElement(
      topLevelClass = ContainerPasswordViewModel.class
  )
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected instance as a plain ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ContainerPasswordViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContainerPasswordViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  @OriginatingElement(
      topLevelClass = ContainerPasswordViewModel.class
  )
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContainerPasswordViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's key marks the class; the boolean value itself carries nothing.
      return true;
    }
  }
}
