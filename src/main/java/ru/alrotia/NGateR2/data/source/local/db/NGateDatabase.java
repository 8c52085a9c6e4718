/*
 * Abstract database type exposing the DAOs for servers and VPN status; the concrete subclass
 * supplies the instances.
 */
package ru.alrotia.NGateR2.data.source.local.db;

import androidx.room.RoomDatabase;

import ru.alrotia.NGateR2.data.source.local.db.dao.ServerDao;
import ru.alrotia.NGateR2.data.source.local.db.dao.VPNStatusDao;

public abstract class NGateDatabase extends RoomDatabase {
    public abstract ServerDao serverDao();
    public abstract VPNStatusDao vpnStatusDao();
}
