package ru.alrotia.NGateR2.ui.vpnConfiguration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.core.Scheduler;

import javax.annotation.processing.Generated;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VpnConfigurationViewModel_Factory implements Provider<VpnConfigurationViewModel> {
  private final javax.inject.Provider<ServersRepository> serversRepositoryProvider;

  private final javax.inject.Provider<Scheduler> schedulerProvider;

  public VpnConfigurationViewModel_Factory(javax.inject.Provider<ServersRepository> serversRepositoryProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VpnConfigurationViewModel get() {
    return newInstance(serversRepositoryProvider.get(), schedulerProvider.get());
  }

  public static VpnConfigurationViewModel_Factory create(
      javax.inject.Provider<ServersRepository> serversRepositoryProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    return new VpnConfigurationViewModel_Factory(serversRepositoryProvider, schedulerProvider);
  }

  public static VpnConfigurationViewModel newInstance(ServersRepository serversRepository,
      Scheduler scheduler) {
    return new VpnConfigurationViewModel(serversRepository, scheduler);
  }
}
