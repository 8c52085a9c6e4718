/*
 * Dagger factory for KeyModule.provide. A single shared instance, handed out by create, returns
 * the module's marker value true.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import dagger.internal.Provider;

public final class CertificateAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CertificateAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertificateAuthenticationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised by the class loader the first time create reads INSTANCE, so
   * the factory is built only once it is first needed.
   */
  private static final class InstanceHolder {
    private static final CertificateAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificateAuthenticationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
