/*
 * Supplies ExportingCertificateViewModel instances to Dagger. get and newInstance each build a new
 * view model, while create always returns the one factory object held in InstanceHolder.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import dagger.internal.Provider;

public final class ExportingCertificateViewModel_Factory implements Provider<ExportingCertificateViewModel> {
  @Override
  public ExportingCertificateViewModel get() {
    return newInstance();
  }

  public static ExportingCertificateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExportingCertificateViewModel newInstance() {
    return new ExportingCertificateViewModel();
  }

  /**
   * The JVM initializes this holder class once, on first access from create, which creates the
   * shared factory lazily.
   */
  private static final class InstanceHolder {
    private static final ExportingCertificateViewModel_Factory INSTANCE = new ExportingCertificateViewModel_Factory();
  }
}
