package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

/**
 * Hilt entry point used to inject CertificateActionsFragment.
 */
public interface CertificateActionsFragment_GeneratedInjector {
  void injectCertificateActionsFragment(CertificateActionsFragment certificateActionsFragment);

}
