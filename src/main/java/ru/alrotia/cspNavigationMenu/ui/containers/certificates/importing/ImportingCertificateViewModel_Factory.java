/*
 * Provider that builds a new ImportingCertificateViewModel on every get. create returns one shared
 * factory instance held in a holder class.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

import dagger.internal.Provider;

public final class ImportingCertificateViewModel_Factory implements Provider<ImportingCertificateViewModel> {
  @Override
  public ImportingCertificateViewModel get() {
    return newInstance();
  }

  public static ImportingCertificateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImportingCertificateViewModel newInstance() {
    return new ImportingCertificateViewModel();
  }

  /**
   * The JVM initializes INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    private static final ImportingCertificateViewModel_Factory INSTANCE = new ImportingCertificateViewModel_Factory();
  }
}
