package ru.alrotia.NGateR2.ui.vpnConfiguration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VpnConfigurationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VpnConfigurationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VpnConfigurationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VpnConfigurationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VpnConfigurationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
