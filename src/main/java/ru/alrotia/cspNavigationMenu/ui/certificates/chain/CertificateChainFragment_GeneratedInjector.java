package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

/**
 * Hilt entry point used to inject CertificateChainFragment.
 */
public interface CertificateChainFragment_GeneratedInjector {
  void injectCertificateChainFragment(CertificateChainFragment certificateChainFragment);

}
