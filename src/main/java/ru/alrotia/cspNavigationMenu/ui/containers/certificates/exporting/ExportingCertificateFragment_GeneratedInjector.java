/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which
 * ExportingCertificateFragment receives its field injection via the single inject method.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ExportingCertificateFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ExportingCertificateFragment_GeneratedInjector {
  void injectExportingCertificateFragment(ExportingCertificateFragment exportingCertificateFragment);
}
