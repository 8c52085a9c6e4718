/*
 * Exposes DatabaseModule.provideDatabase as a Provider. Each get() reads the context provider and
 * builds a new database object, and the static method rejects a null result with
 * NullPointerException. Any single-instance caching happens outside this class.
 */
package ru.alrotia.NGateR2.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.alrotia.NGateR2.data.source.local.db.NGateDatabase;

public final class DatabaseModule_ProvideDatabaseFactory implements Provider<NGateDatabase> {
  private final javax.inject.Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NGateDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static NGateDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.provideDatabase(context));
  }
}
