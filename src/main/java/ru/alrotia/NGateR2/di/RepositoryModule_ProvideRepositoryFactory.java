/*
 * Turns RepositoryModule.provideRepository into a Provider. It keeps providers for the local data
 * source and the scheduler, and each get() fetches both and builds a new repository through the
 * static method.
 */
package ru.alrotia.NGateR2.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.reactivex.rxjava3.core.Scheduler;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;

public final class RepositoryModule_ProvideRepositoryFactory implements Provider<ServersRepository> {
  private final javax.inject.Provider<LocalDataSource> localDataSourceProvider;

  private final javax.inject.Provider<Scheduler> schedulerProvider;

  public RepositoryModule_ProvideRepositoryFactory(
      javax.inject.Provider<LocalDataSource> localDataSourceProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ServersRepository get() {
    // Both dependencies are fetched on every call, so any scoping of the data source or scheduler
    // is decided by the providers passed to create, not here.
    return provideRepository(localDataSourceProvider.get(), schedulerProvider.get());
  }

  public static RepositoryModule_ProvideRepositoryFactory create(
      javax.inject.Provider<LocalDataSource> localDataSourceProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    return new RepositoryModule_ProvideRepositoryFactory(localDataSourceProvider, schedulerProvider);
  }

  public static ServersRepository provideRepository(LocalDataSource localDataSource,
      Scheduler ioScheduler) {
    // A null from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideRepository(localDataSource, ioScheduler));
  }
}
