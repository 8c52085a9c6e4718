/*
 * Hilt entry point installed in ServiceComponent; injectVpnServiceBase lets Hilt fill the @Inject
 * fields of a VpnServiceBase instance.
 */
package ru.alrotia.NGateR2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VpnServiceBase.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface VpnServiceBase_GeneratedInjector {
  void injectVpnServiceBase(VpnServiceBase vpnServiceBase);
}
