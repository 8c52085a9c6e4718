/*
 * Declares an entry point, installed in the fragment component, whose single method injects
 * dependencies into an ImportingCertificateFragment instance.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ImportingCertificateFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ImportingCertificateFragment_GeneratedInjector {
  void injectImportingCertificateFragment(
      ImportingCertificateFragment importingCertificateFragment);
}
