/*
 * Exposes KeyModule.provide as one shared Dagger provider for the key-set entry of
 * InstallingCertificateViewModel; get and the static provide both delegate to the module, and the
 * value is always true.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

import dagger.internal.Provider;

public final class InstallingCertificateViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstallingCertificateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstallingCertificateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final InstallingCertificateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallingCertificateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
