/*
 * Contract the app uses for stored VPN servers and VPN status. It mirrors LocalDataSource, but
 * setting the active server, removing a server and inserting a status return Completable or Single
 * instead of a plain boolean. getServer by alias, putServer and the Cursor methods stay
 * synchronous.
 */
package ru.alrotia.NGateR2.domain.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGate_API.VPNStatusInfo;

public interface ServersRepository {
    boolean putServer(ServerInformation server);
    Single<ServerInformation> getServer(long id);
    ServerInformation getServer(String serverAlias, boolean isRestrictionServer);
    Single<ServerInformation> getServerSingle(String serverAlias, boolean isRestrictionServer);
    Single<ServerInformation> getServerByIdOrActiveServer(long id);
    Completable setActiveServer(long id);
    Single<Boolean> removeServer(long id);
    LiveData<List<ServerInformation>> getServers();
    boolean removeServersFromRestrictions();
    Cursor getServersForContentProvider();
    Completable insertVPNStatus(VPNStatusInfo vpnStatus);
    Single<VPNStatusInfo> getVPNStatus();
    Cursor getVPNStatusForContentProvider();
}
