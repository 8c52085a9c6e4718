/*
 * Exposes DataSourceModule.provideLocalDataSource as a Provider. The factory holds providers for
 * the context and the database, and each get() fetches both and calls the module method. It
 * therefore creates a new data source on every call; any single-instance caching happens outside
 * this class.
 */
package ru.alrotia.NGateR2.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.alrotia.NGateR2.data.source.local.db.NGateDatabase;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;

public final class DataSourceModule_ProvideLocalDataSourceFactory implements Provider<LocalDataSource> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<NGateDatabase> databaseProvider;

  public DataSourceModule_ProvideLocalDataSourceFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NGateDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalDataSource get() {
    return provideLocalDataSource(contextProvider.get(), databaseProvider.get());
  }

  public static DataSourceModule_ProvideLocalDataSourceFactory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NGateDatabase> databaseProvider) {
    return new DataSourceModule_ProvideLocalDataSourceFactory(contextProvider, databaseProvider);
  }

  public static LocalDataSource provideLocalDataSource(Context context, NGateDatabase database) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.provideLocalDataSource(context, database));
  }
}
