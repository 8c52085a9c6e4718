/*
 * Creates VpnConnectionViewModel instances by pulling a ServersRepository from the injected
 * provider on each get, so every call yields a new view model. create wraps a provider in a
 * factory, and newInstance builds a view model directly from a repository.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import dagger.internal.Provider;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VpnConnectionViewModel_Factory implements Provider<VpnConnectionViewModel> {
  private final javax.inject.Provider<ServersRepository> serversRepositoryProvider;

  public VpnConnectionViewModel_Factory(javax.inject.Provider<ServersRepository> serversRepositoryProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
  }

  @Override
  public VpnConnectionViewModel get() {
    return newInstance(serversRepositoryProvider.get());
  }

  public static VpnConnectionViewModel_Factory create(
      javax.inject.Provider<ServersRepository> serversRepositoryProvider) {
    return new VpnConnectionViewModel_Factory(serversRepositoryProvider);
  }

  public static VpnConnectionViewModel newInstance(ServersRepository serversRepository) {
    return new VpnConnectionViewModel(serversRepository);
  }
}
