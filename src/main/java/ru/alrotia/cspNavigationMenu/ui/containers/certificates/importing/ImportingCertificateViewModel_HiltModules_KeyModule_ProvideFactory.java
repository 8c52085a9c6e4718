/*
 * Provider<Boolean> that delegates to KeyModule.provide, so get always yields true. create returns
 * one shared instance from a holder class initialized on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

import dagger.internal.Provider;

public final class ImportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImportingCertificateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ImportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
