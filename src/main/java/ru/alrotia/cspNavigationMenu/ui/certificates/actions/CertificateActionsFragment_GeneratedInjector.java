/*
 * Hilt entry point interface installed in the fragment component; its single method lets the
 * component inject dependencies into a given CertificateActionsFragment.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CertificateActionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CertificateActionsFragment_GeneratedInjector {
  void injectCertificateActionsFragment(CertificateActionsFragment certificateActionsFragment);

}
