package ru.alrotia.NGateR2.ui.vpnConnection;

/**
 * Entry point through which Hilt injects {@link VpnConnectionFragment}.
 */
public interface VpnConnectionFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected members. The caller supplies the already created fragment.
   */
  void injectVpnConnectionFragment(VpnConnectionFragment vpnConnectionFragment);
}
