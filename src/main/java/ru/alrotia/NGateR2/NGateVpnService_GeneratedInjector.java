package ru.alrotia.NGateR2;

/**
 * ServiceC implements this; NGateVpnService gets its fields through injectNGateVpnService.
 */
public interface NGateVpnService_GeneratedInjector {
  void injectNGateVpnService(NGateVpnService nGateVpnService);
}
