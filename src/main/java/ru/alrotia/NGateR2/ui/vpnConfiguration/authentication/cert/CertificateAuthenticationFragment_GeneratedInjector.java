/*
 * Declares the method through which Hilt injects CertificateAuthenticationFragment. It is
 * installed in FragmentComponent, so the fragment receives bindings available to fragment-scoped
 * components.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = CertificateAuthenticationFragment.class
)
public interface CertificateAuthenticationFragment_GeneratedInjector {
  void injectCertificateAuthenticationFragment(
      CertificateAuthenticationFragment certificateAuthenticationFragment);
}
