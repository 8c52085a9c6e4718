/*
 * Hilt entry point, installed in the fragment component, through which the generated Hilt fragment
 * base class injects this fragment's dependencies.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ViewCertificatesFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ViewCertificatesFragment_GeneratedInjector {
  void injectViewCertificatesFragment(ViewCertificatesFragment viewCertificatesFragment);
}
