/*
 * Registers ServerSelectionViewModel with Hilt's view-model lookup in two parts. BindsModule,
 * installed in the ViewModelComponent, maps the class key to the injected instance typed as
 * ViewModel. KeyModule, installed in the ActivityRetainedComponent, adds the same class key to the
 * key set.
 */
package ru.alrotia.NGateR2.ui.server;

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

public final class ServerSelectionViewModel_HiltModules {
  private ServerSelectionViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServerSelectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ServerSelectionViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServerSelectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value only marks the key as present in the set.
      return true;
    }
  }
}
