/*
 * Gives Dagger one shared provider of CertificateChainViewModel; every get call builds a fresh
 * view model through the no-argument constructor.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import dagger.internal.Provider;

public final class CertificateChainViewModel_Factory implements Provider<CertificateChainViewModel> {
  @Override
  public CertificateChainViewModel get() {
    return newInstance();
  }

  public static CertificateChainViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CertificateChainViewModel newInstance() {
    return new CertificateChainViewModel();
  }

  /**
   * This holder is loaded only on the first create call, so INSTANCE is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final CertificateChainViewModel_Factory INSTANCE = new CertificateChainViewModel_Factory();
  }
}
