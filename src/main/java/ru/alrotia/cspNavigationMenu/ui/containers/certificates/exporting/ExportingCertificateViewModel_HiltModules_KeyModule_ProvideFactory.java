/*
 * Provider for KeyModule's key-set entry of ExportingCertificateViewModel: get boxes the result of
 * provide, which delegates to KeyModule.provide and so always yields true. create returns one
 * shared instance kept in a holder class that is initialized on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import dagger.internal.Provider;

public final class ExportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportingCertificateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ExportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportingCertificateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
