/*
 * Interface installed in the fragment component that declares the injection method for
 * CertificateFieldsFragment, used to supply that fragment's injected members.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CertificateFieldsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CertificateFieldsFragment_GeneratedInjector {
  void injectCertificateFieldsFragment(CertificateFieldsFragment certificateFieldsFragment);
}
