/*
 * Dagger members injector for VpnServiceBase. It holds one provider per injected field, and in
 * injectMembers it calls get() on each provider and assigns the result directly to the matching
 * protected field.
 */
package ru.alrotia.NGateR2;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;

public final class VpnServiceBase_MembersInjector implements MembersInjector<VpnServiceBase> {
  private final Provider<ServersRepository> serversRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public VpnServiceBase_MembersInjector(Provider<ServersRepository> serversRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<VpnServiceBase> create(
      Provider<ServersRepository> serversRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new VpnServiceBase_MembersInjector(serversRepositoryProvider, schedulerProvider);
  }

  /**
   * serversRepository is assigned before scheduler. Whether get() returns a shared object or a new
   * one depends on each provider's binding.
   */
  @Override
  public void injectMembers(VpnServiceBase instance) {
    injectServersRepository(instance, serversRepositoryProvider.get());
    injectScheduler(instance, schedulerProvider.get());
  }

  /**
   * These static setters can assign the protected fields directly because they are in the same
   * package. InjectedFieldSignature names the target field.
   */
  @InjectedFieldSignature("ru.alrotia.NGateR2.VpnServiceBase.serversRepository")
  public static void injectServersRepository(VpnServiceBase instance,
      ServersRepository serversRepository) {
    instance.serversRepository = serversRepository;
  }

  @InjectedFieldSignature("ru.alrotia.NGateR2.VpnServiceBase.scheduler")
  public static void injectScheduler(VpnServiceBase instance, Scheduler scheduler) {
    instance.scheduler = scheduler;
  }
}
