/*
 * Entry point in Hilt's service component; calling injectExternalNGateVpnService on it fills the
 * service's @Inject fields, scheduler and serversRepository.
 */
package ru.alrotia.NGateR2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ExternalNGateVpnService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface ExternalNGateVpnService_GeneratedInjector {
  public void injectExternalNGateVpnService(ExternalNGateVpnService externalNGateVpnService);
}
