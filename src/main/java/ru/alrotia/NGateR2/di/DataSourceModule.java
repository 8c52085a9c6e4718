/*
 * Supplies the app-wide LocalDataSource for injection. It is a ServersLocalDataSource built from
 * the application context and from the server and VPN status DAOs of the injected NGateDatabase,
 * so one object serves both tables.
 */
package ru.alrotia.NGateR2.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import ru.alrotia.NGateR2.data.source.local.ServersLocalDataSource;
import ru.alrotia.NGateR2.data.source.local.db.NGateDatabase;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;

@Module
@InstallIn(SingletonComponent.class)
public class DataSourceModule {
    @Provides
    @Singleton
    public static LocalDataSource provideLocalDataSource(@ApplicationContext Context context, NGateDatabase database) {
        return new ServersLocalDataSource(context, database.serverDao(), database.vpnStatusDao());
    }
}
