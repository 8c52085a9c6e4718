/*
 * Builds ServerSelectionViewModel for the injector. Each call to get takes a repository from the
 * held provider and passes it to newInstance, so every get yields a new view model. create and the
 * constructor only store the provider.
 */
package ru.alrotia.NGateR2.ui.server;

import dagger.internal.Provider;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;

public final class ServerSelectionViewModel_Factory implements Provider<ServerSelectionViewModel> {
  private final javax.inject.Provider<ServersRepository> serversRepositoryProvider;

  public ServerSelectionViewModel_Factory(javax.inject.Provider<ServersRepository> serversRepositoryProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
  }

  @Override
  public ServerSelectionViewModel get() {
    return newInstance(serversRepositoryProvider.get());
  }

  public static ServerSelectionViewModel_Factory create(
      javax.inject.Provider<ServersRepository> serversRepositoryProvider) {
    return new ServerSelectionViewModel_Factory(serversRepositoryProvider);
  }

  public static ServerSelectionViewModel newInstance(ServersRepository serversRepository) {
    return new ServerSelectionViewModel(serversRepository);
  }
}
