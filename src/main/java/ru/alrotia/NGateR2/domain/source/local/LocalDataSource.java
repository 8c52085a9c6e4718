/*
 * Storage contract beneath ServersRepository for VPN server records and VPN status. Writes report
 * success as a boolean, and lookups come back as an RxJava Single, a blocking value, LiveData or a
 * Cursor for a content provider. getServer by alias and getServerSingle take the same arguments,
 * one blocking and one deferred.
 */
package ru.alrotia.NGateR2.domain.source.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGate_API.VPNStatusInfo;

public interface LocalDataSource {
    /** Server */
    boolean putServer(ServerInformation server);
    Single<ServerInformation> getServer(long id);
    ServerInformation getServer(String serverAlias, boolean isRestrictionServer);
    Single<ServerInformation> getServerSingle(String serverAlias, boolean isRestrictionServer);
    Single<ServerInformation> getServerByIdOrActiveServer(long id);
    boolean setActiveServer(long id);
    boolean removeServer(long id);
    LiveData<List<ServerInformation>> getServers();
    boolean removeServersFromRestrictions();
    Cursor getServersForContentProvider();

    /** VPN status */
    boolean insertVPNStatus(VPNStatusInfo vpnStatus);
    Single<VPNStatusInfo> getVPNStatus();
    Cursor getVPNStatusForContentProvider();
}
