/*
 * Gives Dagger one shared provider of InstallingCertificateViewModel; every get call builds a
 * fresh view model through the no-argument constructor.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

import dagger.internal.Provider;

public final class InstallingCertificateViewModel_Factory implements Provider<InstallingCertificateViewModel> {
  @Override
  public InstallingCertificateViewModel get() {
    return newInstance();
  }

  public static InstallingCertificateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InstallingCertificateViewModel newInstance() {
    return new InstallingCertificateViewModel();
  }

  /**
   * This holder is loaded only on the first create call, so INSTANCE is made lazily and only once.
   */
  private static final class InstanceHolder {
    private static final InstallingCertificateViewModel_Factory INSTANCE = new InstallingCertificateViewModel_Factory();
  }
}
