/*
 * Fills the two @Inject fields of ExternalNGateVpnService from their providers. injectMembers asks
 * each provider for a value on every call, the repository first and then the scheduler. The static
 * inject methods write the protected fields directly, which works because this class is in the
 * service's package.
 */
package ru.alrotia.NGateR2;

import dagger.MembersInjector;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;

@SuppressWarnings({
    "unused",
    "cast"
})
public final class ExternalNGateVpnService_MembersInjector implements MembersInjector<ExternalNGateVpnService> {
  // Providers are only queried inside injectMembers, so no value is produced until an instance is
  // injected.
  private final Provider<ServersRepository> serversRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ExternalNGateVpnService_MembersInjector(Provider<ServersRepository> serversRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<ExternalNGateVpnService> create(
      Provider<ServersRepository> serversRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new ExternalNGateVpnService_MembersInjector(serversRepositoryProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(ExternalNGateVpnService instance) {
    injectServersRepository(instance, serversRepositoryProvider.get());
    injectScheduler(instance, schedulerProvider.get());
  }

  public static void injectServersRepository(ExternalNGateVpnService instance,
      ServersRepository serversRepository) {
    instance.serversRepository = serversRepository;
  }

  public static void injectScheduler(ExternalNGateVpnService instance, Scheduler scheduler) {
    instance.scheduler = scheduler;
  }
}
