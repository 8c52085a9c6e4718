/*
 * Supplies LicenseViewModel instances for dependency injection: create returns one shared factory
 * kept in a lazily loaded holder class, and each get call builds a new view model through
 * newInstance.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import dagger.internal.Provider;

public final class LicenseViewModel_Factory implements Provider<LicenseViewModel> {
  @Override
  public LicenseViewModel get() {
    return newInstance();
  }

  public static LicenseViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LicenseViewModel newInstance() {
    return new LicenseViewModel();
  }

  private static final class InstanceHolder {
    private static final LicenseViewModel_Factory INSTANCE = new LicenseViewModel_Factory();
  }
}
