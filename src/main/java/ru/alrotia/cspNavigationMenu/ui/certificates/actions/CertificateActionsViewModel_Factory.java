/*
 * Dagger provider for CertificateActionsViewModel: get() builds a new instance on each call
 * through newInstance(). create() returns one shared, stateless factory kept in a nested holder
 * class that is initialized only on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import dagger.internal.Provider;

public final class CertificateActionsViewModel_Factory implements Provider<CertificateActionsViewModel> {
  @Override
  public CertificateActionsViewModel get() {
    return newInstance();
  }

  public static CertificateActionsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CertificateActionsViewModel newInstance() {
    return new CertificateActionsViewModel();
  }

  private static final class InstanceHolder {
    private static final CertificateActionsViewModel_Factory INSTANCE = new CertificateActionsViewModel_Factory();
  }
}
