/*
 * Registers CopyingContainerViewModel with Hilt's ViewModel factory. BindsModule adds it to the
 * ViewModel map keyed by its class, and KeyModule adds the same class key to the key set that
 * marks it as Hilt-provided.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.copying;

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

public final class CopyingContainerViewModel_HiltModules {
  private CopyingContainerViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the injected instance to the ViewModel type, so no manual construction is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CopyingContainerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CopyingContainerViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CopyingContainerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
