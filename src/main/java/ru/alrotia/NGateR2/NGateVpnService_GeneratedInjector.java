/*
 * Declares the inject method that ServiceC implements, so an NGateVpnService's @Inject fields are
 * filled from the service component named in @InstallIn.
 */
package ru.alrotia.NGateR2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NGateVpnService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface NGateVpnService_GeneratedInjector {
  void injectNGateVpnService(NGateVpnService nGateVpnService);
}
