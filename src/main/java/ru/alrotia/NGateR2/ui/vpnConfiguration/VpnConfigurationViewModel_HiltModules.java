package ru.alrotia.NGateR2.ui.vpnConfiguration;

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

import javax.annotation.processing.Generated;

@Generated("dagger.hilt.android.processor.internal.viewmodel.ViewModelComponentModuleGenerator")
public final class VpnConfigurationViewModel_HiltModules {
  private VpnConfigurationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @Generated("dagger.hilt.android.processor.internal.viewmodel.ViewModelComponentModuleGenerator")
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VpnConfigurationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VpnConfigurationViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  @Generated("dagger.hilt.android.processor.internal.viewmodel.ViewModelComponentModuleGenerator")
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VpnConfigurationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
