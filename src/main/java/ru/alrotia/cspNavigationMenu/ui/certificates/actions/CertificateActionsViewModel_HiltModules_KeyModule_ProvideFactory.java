/*
 * Provider for KeyModule's key-set entry: get() and provide() both delegate to
 * KeyModule.provide(), which always returns true, and get() boxes it into a Boolean. create()
 * hands back one shared factory from a lazily loaded holder class.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import dagger.internal.Provider;

public final class CertificateActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CertificateActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertificateActionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CertificateActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificateActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
