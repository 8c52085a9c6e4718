package ru.alrotia.NGateR2;

/**
 * Sets the injected fields of an ExternalNGateVpnService instance.
 */
public interface ExternalNGateVpnService_GeneratedInjector {
  public void injectExternalNGateVpnService(ExternalNGateVpnService externalNGateVpnService);
}
