package ru.alrotia.cspNavigationMenu.ui.license;

/**
 * Entry point through which Hilt injects members into LicenseAndIntegrityFragment.
 */
public interface LicenseAndIntegrityFragment_GeneratedInjector {
  void injectLicenseAndIntegrityFragment(LicenseAndIntegrityFragment licenseAndIntegrityFragment);
}
