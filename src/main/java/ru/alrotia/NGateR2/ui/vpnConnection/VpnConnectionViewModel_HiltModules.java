/*
 * Registers VpnConnectionViewModel with Hilt's view-model lookup. BindsModule binds the injected
 * instance into the ViewModel map of ViewModelComponent under the class key. KeyModule adds the
 * same class key to the key set in ActivityRetainedComponent, marking the class as a Hilt view
 * model.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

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

public final class VpnConnectionViewModel_HiltModules {
  private VpnConnectionViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VpnConnectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VpnConnectionViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VpnConnectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
