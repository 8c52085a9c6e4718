/*
 * Repository that forwards every call to a LocalDataSource and adds threading to some of them.
 * Methods returning Single or Completable subscribe on the injected Scheduler, so the data-source
 * work runs there once something subscribes. Methods returning plain values, a Cursor or LiveData
 * call the data source directly on the caller's thread. Nothing in a returned Single or
 * Completable runs until it is subscribed.
 */
package ru.alrotia.NGateR2.data.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.util.List;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGate_API.VPNStatusInfo;

public class ServersRepositoryImp implements ServersRepository {

    private final LocalDataSource localDataSource;
    /**
     * Scheduler applied through subscribeOn to every reactive result below; it is supplied by
     * whoever builds the repository.
     */
    private final Scheduler scheduler;

    public ServersRepositoryImp(LocalDataSource localDataSource, Scheduler scheduler) {
        this.localDataSource = localDataSource;
        this.scheduler = scheduler;
    }

    @Override
    public boolean putServer(ServerInformation si) {
        return localDataSource.putServer(si);
    }

    @Override
    public Completable setActiveServer(long serverId) {
        // The boolean returned by the data source is dropped, so the Completable only signals that
        // the call finished or threw.
        return Completable.fromRunnable(() ->
                localDataSource.setActiveServer(serverId)).subscribeOn(scheduler);
    }

    @Override
    public Single<ServerInformation> getServer(long id) {
        return localDataSource.getServer(id).subscribeOn(scheduler);
    }

    @Override
    public ServerInformation getServer(String serverName, boolean isRestrictionServer) {
        return localDataSource.getServer(serverName, isRestrictionServer);
    }

    @Override
    public Single<ServerInformation> getServerSingle(String serverName, boolean isRestrictionServer) {
        return localDataSource.getServerSingle(serverName, isRestrictionServer).subscribeOn(scheduler);
    }

    @Override
    public Single<ServerInformation> getServerByIdOrActiveServer(long serverId) {
        return  localDataSource.getServerByIdOrActiveServer(serverId).subscribeOn(scheduler);
    }

    @Override
    public LiveData<List<ServerInformation>> getServers() {
        return localDataSource.getServers();
    }

    @Override
    public Cursor getServersForContentProvider() {
        return localDataSource.getServersForContentProvider();
    }

    @Override
    public Single<Boolean> removeServer(long serverId) {
        // Runs the blocking delete on the scheduler. An exception thrown inside the lambda reaches
        // the emitter as an error, and onErrorReturnItem turns it into false, so subscribers
        // cannot tell a failed delete from one that removed nothing.
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                    emitter.onSuccess(localDataSource.removeServer(serverId));
                }).onErrorReturnItem(false)
                .subscribeOn(scheduler);
    }

    @Override
    public boolean removeServersFromRestrictions() {
        return localDataSource.removeServersFromRestrictions();
    }

    @Override
    public Cursor getVPNStatusForContentProvider() {
        return localDataSource.getVPNStatusForContentProvider();
    }

    @Override
    public Single<VPNStatusInfo> getVPNStatus() {
        return  localDataSource.getVPNStatus().subscribeOn(scheduler);
    }

    @Override
    public Completable insertVPNStatus(VPNStatusInfo info) {
        // As with setActiveServer, the subscriber is not told whether a status row was actually
        // written.
        return Completable.fromRunnable(() ->
                localDataSource.insertVPNStatus(info)).subscribeOn(scheduler);
    }
}
