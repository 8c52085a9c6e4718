/*
 * Hilt entry point interface installed in the fragment component; its single method lets the
 * component inject dependencies into a given CertificateChainFragment.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CertificateChainFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CertificateChainFragment_GeneratedInjector {
  void injectCertificateChainFragment(CertificateChainFragment certificateChainFragment);

}
