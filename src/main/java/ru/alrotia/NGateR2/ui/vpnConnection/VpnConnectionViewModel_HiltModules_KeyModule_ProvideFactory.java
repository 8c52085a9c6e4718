/*
 * Supplies KeyModule's constant true as a Boolean through one shared factory instance. The
 * instance is held in a nested holder class, so it is created only when create is first called.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VpnConnectionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VpnConnectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VpnConnectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VpnConnectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VpnConnectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
