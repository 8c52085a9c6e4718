/*
 * Declares the inject method through which VpnConnectionFragment receives its dependencies; the
 * annotations install it in FragmentComponent and tie it to that fragment class.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which Hilt injects {@link VpnConnectionFragment}.
 */
@OriginatingElement(
    topLevelClass = VpnConnectionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VpnConnectionFragment_GeneratedInjector {
  void injectVpnConnectionFragment(VpnConnectionFragment vpnConnectionFragment);
}
