/*
 * Provides CertificatesViewModel instances for Dagger: get and newInstance build a new view model
 * on each call, while create returns one shared factory held in a lazily loaded holder class.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import dagger.internal.Provider;

public final class CertificatesViewModel_Factory implements Provider<CertificatesViewModel> {
  @Override
  public CertificatesViewModel get() {
    return newInstance();
  }

  public static CertificatesViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CertificatesViewModel newInstance() {
    return new CertificatesViewModel();
  }

  private static final class InstanceHolder {
    private static final CertificatesViewModel_Factory INSTANCE = new CertificatesViewModel_Factory();
  }
}
