package ru.alrotia.NGateR2.di;

import android.content.Context;

import ru.alrotia.NGateR2.data.source.local.ServersLocalDataSource;
import ru.alrotia.NGateR2.data.source.local.db.NGateDatabase;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;

public class DataSourceModule {
    /**
     * Both DAOs come from the same NGateDatabase instance, so server and VPN status data share one
     * database.
     */
    public static LocalDataSource provideLocalDataSource(Context context, NGateDatabase database) {
        return new ServersLocalDataSource(context, database.serverDao(), database.vpnStatusDao());
    }
}
