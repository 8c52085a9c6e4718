/*
 * Declares the entry point installed in Hilt's FragmentComponent; injectCertificatesFragment fills
 * the injected members of a CertificatesFragment instance.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = CertificatesFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CertificatesFragment_GeneratedInjector {
    void injectCertificatesFragment(CertificatesFragment certificatesFragment);
}
