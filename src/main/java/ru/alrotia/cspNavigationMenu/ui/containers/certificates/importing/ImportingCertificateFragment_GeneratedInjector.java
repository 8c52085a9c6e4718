package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

/**
 * Injection hook for ImportingCertificateFragment, declaring the single method that injects it.
 */
public interface ImportingCertificateFragment_GeneratedInjector {
  void injectImportingCertificateFragment(
      ImportingCertificateFragment importingCertificateFragment);
}
