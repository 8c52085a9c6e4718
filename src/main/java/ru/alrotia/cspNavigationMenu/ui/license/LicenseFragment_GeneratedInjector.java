package ru.alrotia.cspNavigationMenu.ui.license;

/**
 * Entry point through which Hilt injects members into LicenseFragment.
 */
public interface LicenseFragment_GeneratedInjector {
  void injectLicenseFragment(LicenseFragment licenseFragment);
}
