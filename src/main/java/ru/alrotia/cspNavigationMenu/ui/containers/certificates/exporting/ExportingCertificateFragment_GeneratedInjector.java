package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

/**
 * Declares injection of an ExportingCertificateFragment instance.
 */
public interface ExportingCertificateFragment_GeneratedInjector {
  void injectExportingCertificateFragment(ExportingCertificateFragment exportingCertificateFragment);
}
