/*
 * Exposes KeyModule.provide as one shared Dagger provider for the key-set entry of
 * CertificateChainViewModel; get and the static provide both delegate to the module and always
 * yield true.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import dagger.internal.Provider;

public final class CertificateChainViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CertificateChainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertificateChainViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CertificateChainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificateChainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
