/*
 * Entry point in Hilt's fragment component through which an InstallingCertificateFragment instance
 * is injected; the originating-element annotation ties it to that fragment class.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InstallingCertificateFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InstallingCertificateFragment_GeneratedInjector {
  void injectInstallingCertificateFragment(InstallingCertificateFragment installingCertificateFragment);
}
