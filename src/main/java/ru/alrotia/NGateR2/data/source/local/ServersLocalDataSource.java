/*
 * Local data source that turns DAO rows into domain objects and back, and notifies the content
 * provider after writes. Server writes go through ServerConverter into ServerEntity and then
 * ServerDao; reads map entities back to ServerInformation. Reactive reads fall back to a
 * default-constructed Server on any error. VPN status uses VPNStatusDao and VPNStatusConverter in
 * the same way. After a successful server insert, update or delete, or a status insert,
 * notifyContentProvider is called with the matching table URI and the stored Context.
 */
package ru.alrotia.NGateR2.data.source.local;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.stream.Collectors;

import ru.alrotia.NGateR2.NGateContentProvider;
import ru.alrotia.NGateR2.data.source.local.db.converter.ServerConverter;
import ru.alrotia.NGateR2.data.source.local.db.converter.VPNStatusConverter;
import ru.alrotia.NGateR2.data.source.local.db.dao.ServerDao;
import ru.alrotia.NGateR2.data.source.local.db.dao.VPNStatusDao;
import ru.alrotia.NGateR2.data.source.local.db.entity.ServerEntity;
import ru.alrotia.NGateR2.data.source.local.db.entity.VPNStatusEntity;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;
import ru.alrotia.NGateR2.server.Server;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGate_API.VPNStatusInfo;

public class ServersLocalDataSource implements LocalDataSource {
    /**
     * Used only to notify the content provider of changes.
     */
    private final Context context;
    private final ServerDao serverDao;
    private final VPNStatusDao vpnStatusDao;

    public ServersLocalDataSource(Context context, ServerDao serverDao, VPNStatusDao vpnStatusDao) {
        this.context = context;
        this.serverDao = serverDao;
        this.vpnStatusDao = vpnStatusDao;
    }

    @Override
    public boolean putServer(ServerInformation info) {
        boolean isInserted = false;

        // An id above -1 marks a row that already exists, so it is updated, and success means at
        // least one row changed. An id of -1 or lower means a new server, which is flagged active
        // before insert and succeeds when the returned row id is not -1.
        if (info.getServerId() > -1) {
            isInserted = serverDao.updateServerAndCheckActiveServer(ServerConverter.toServerEntity(info)) > 0;
        } else {
            info.setActiveServer(true);
            isInserted =  serverDao.insertActiveServer(ServerConverter.toServerEntity(info)) > -1;
        }

        if (isInserted) {
            NGateContentProvider.notifyContentProvider(NGateContentProvider.URI_VPN_SERVERS_TABLE, context);
        }

        return isInserted;
    }

    @Override
    public boolean setActiveServer(long serverId) {
        return serverDao.setActiveServer(serverId) > 0;
    }

    @Override
    public Single<ServerInformation> getServer(long id) {
        Single<ServerEntity> entity = serverDao.getServer(id);
        return entity
                .map(ServerConverter::toServerInformation)
                .onErrorReturnItem(new Server());
    }

    @Override
    public ServerInformation getServer(String serverName, boolean isRestrictionServer) {
        ServerEntity entity = serverDao.getServer(serverName, isRestrictionServer);
        return ServerConverter.toServerInformation(entity);
    }

    @Override
    public Single<ServerInformation> getServerSingle(String serverName, boolean isRestrictionServer) {
        return serverDao.getServerSingle(serverName, isRestrictionServer)
                .map(ServerConverter::toServerInformation)
                .onErrorReturnItem(new Server());
    }

    @Override
    public Single<ServerInformation> getServerByIdOrActiveServer(long serverId) {
        // A negative id means no particular server was asked for: for example -1 loads the current
        // active server, while 5 loads server 5.
        Single<ServerEntity> entity = (serverId > -1) ? serverDao.getServer(serverId)
                : serverDao.getActiveServerSingle();

        return entity
                .map(ServerConverter::toServerInformation)
                .onErrorReturnItem(new Server());
    }

    @Override
    public LiveData<List<ServerInformation>> getServers() {
        LiveData<List<ServerEntity>> serversData = serverDao.getServers();
        // The conversion reruns each time the DAO's LiveData emits a new list, so observers get
        // ServerInformation lists that follow the table.
        return Transformations.map(serversData,
                list -> list.stream()
                            .map(ServerConverter::toServerInformation)
                            .collect(Collectors.toList())
        );
    }

    @Override
    public Cursor getServersForContentProvider() {
        return serverDao.getServerAliases();
    }

    @Override
    public boolean removeServer(long serverId) {
        // Success means at least one row was deleted; an unknown id gives 0 and sends no
        // notification.
        boolean isRemoved = serverDao.deleteServerAndCheckActiveServer(serverId) > 0;

        if (isRemoved) {
            NGateContentProvider.notifyContentProvider(NGateContentProvider.URI_VPN_SERVERS_TABLE, context);
        }

        return isRemoved;
    }

    @Override
    public boolean removeServersFromRestrictions() {
        boolean isRemoved = serverDao.deleteServersFromRestrictionsAndCheckActiveServer() > 0;

        if (isRemoved) {
            NGateContentProvider.notifyContentProvider(
                    NGateContentProvider.URI_VPN_SERVERS_TABLE, context);
        }

        return isRemoved;
    }

    @Override
    public Cursor getVPNStatusForContentProvider() {
        return vpnStatusDao.getVPNStatusForContentProvider();
    }

    @Override
    public Single<VPNStatusInfo> getVPNStatus() {
        Single<VPNStatusEntity> entity = vpnStatusDao.getVPNStatus();

        // If loading or converting the status fails, subscribers get a placeholder VPNStatusInfo
        // built from null, false and zeros instead of an error.
        return entity
                .map(VPNStatusConverter::toVPNStatusInfo)
                .onErrorReturnItem(new VPNStatusInfo(null,
                        false, 0,0, 0));
    }

    @Override
    public boolean insertVPNStatus(VPNStatusInfo info) {
        boolean isInserted = false;
        // The status row has a foreign key to VPNServers, so the server is looked up first; if no
        // server matches, nothing is written and false is returned.
        ServerEntity entity = serverDao.getServerById(info.getServerId());

        if (entity != null) {
            isInserted = vpnStatusDao.insertVPNStatus(VPNStatusConverter.toVPNStatusEntity(info)) > -1;

            if (isInserted) {
                NGateContentProvider.notifyContentProvider(
                        NGateContentProvider.URI_VPN_STATUS_INFO_TABLE, context);
            }
        }

        return isInserted;
    }
}
