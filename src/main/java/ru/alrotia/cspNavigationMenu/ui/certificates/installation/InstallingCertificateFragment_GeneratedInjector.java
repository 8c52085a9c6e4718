package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

/**
 * Hilt member-injection entry point for InstallingCertificateFragment.
 */
public interface InstallingCertificateFragment_GeneratedInjector {
  void injectInstallingCertificateFragment(InstallingCertificateFragment installingCertificateFragment);
}
