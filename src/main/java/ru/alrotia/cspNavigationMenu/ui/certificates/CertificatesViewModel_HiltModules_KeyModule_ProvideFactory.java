/*
 * Exposes KeyModule's entry for CertificatesViewModel to Dagger as a Provider<Boolean>: get and
 * provide both return KeyModule.provide, which is true. create hands out one shared instance held
 * in a lazily loaded holder class.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import dagger.internal.Provider;

public final class CertificatesViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CertificatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertificatesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CertificatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
