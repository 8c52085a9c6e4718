package ru.alrotia.NGateR2.data.source.local.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Single;

import ru.alrotia.NGateR2.data.source.local.db.entity.ServerEntity;

/**
 * Интерфейс Dao для серверов
 */
public interface ServerDao {
    /**
     * Метод получения серверов, находящихся в бд
     *
     * @return серверы ServerEntity
     */
    LiveData getServers();

    /**
     * Метод получения алиасов серверов, находящихся в бд
     *
     * @return курсор с алиасами серверов
     */
    Cursor getServerAliases();

    /**
     * Метод получения сервера из своей БД по его id
     *
     * @param id id сервера
     * @return ServerEntity
     */
    Single getServer(long id);

    /**
     * Метод получения сервера по его алиасу
     *
     * @param serverAlias   алиас сервера
     * @param isRestriction берется ли сервер из конфигурации
     * @return ServerEntity
     */
    ServerEntity getServer(String serverAlias, boolean isRestriction);

    /**
     * Метод защищенной вставки сервера в БД. Перед вставкой сервера, все активные сервера
     * сбрасываются и новый активный сервер вставляется в БД
     *
     * @param serverEntity сервер
     * @return id добавленного сервера в БД (создается SQLite)
     */
    default long insertActiveServer(ServerEntity serverEntity) {
        // Active flags are cleared before the insert so that the inserted server, if marked
        // active, does not end up as one of two active rows.
        disableActiveServer();
        return insertServer(serverEntity);
    }

    /**
     * Простая вставка сервера. Если него не указан id, то он генерируется в БД
     *
     * @param serverEntity сервер
     * @return id добавленного сервера в БД (создается SQLite)
     */
    long insertServer(ServerEntity serverEntity);


    /**
     * Метод защищенного обновления сервера. Если активный сервер не найден, а обновляемый
     * сервер не помечен активным, то активным становится сервер по умолчанию. Если обновляемый
     * сервер помечен активным, а активным является другой сервер, то активные сервера
     * сбрасываются. Затем сервер обновляется
     *
     * @param serverEntity сервер
     * @return число измененных записей
     */
    default int updateServerAndCheckActiveServer(ServerEntity serverEntity) {
        // The active server is read before the update, so the checks below compare against the
        // state prior to this change.
        ServerEntity existedActiveServer = getActiveServer();

        // When nothing is active and the updated server is not marked active, a default server is
        // enabled before the update runs.
        if (existedActiveServer == null) {
            if (!serverEntity.isActiveServer()) {
                enableDefaultActiveServer();
            }
        } else if (serverEntity.isActiveServer() && existedActiveServer.getId() != serverEntity.getId()) {
            disableActiveServer();
        }
        return updateServer(serverEntity);
    }

    /**
     * Обновление сервера в БД
     *
     * @param serverEntity сервер
     * @return число изменев записей
     */
    int updateServer(ServerEntity serverEntity);

    /**
     * Удаление сервера из БД. Если после удаления активного сервера нет, активным становится
     * сервер по умолчанию
     *
     * @param id id сервера в БД
     * @return число удаленных записей
     */
    default int deleteServerAndCheckActiveServer(long id){
        int deletedCount = deleteServer(id);

        // This is checked after the delete, because removing the active server leaves no server
        // active.
        ServerEntity activeServer = getActiveServer();
        if (activeServer == null) {
            enableDefaultActiveServer();
        }

        // Only the delete count is returned. Rows changed by enabling a default server are not
        // included.
        return deletedCount;
    }

    /**
     * Удаление сервера из БД
     * @param id id сервера в БД
     * @return число удаленных записей
     */
    int deleteServer(long id);

    /**
     * Метод получения активного сервера из БД
     *
     * @return активный сервер
     */
    ServerEntity getActiveServer();

    ServerEntity getServerById(long id);

    /**
     * Метод отключения активного сервера в БД
     *
     * @return число измененных записей
     */
    int disableActiveServer();

    /**
     * Метод установки активным сервера в БД
     * @param serverId id сервера
     * @return число изменев записей
     */
    int enableActiveServer(long serverId);

    /**
     * Метод установки активным сервера по умолчанию (если существует хотя бы 1 сервер)
     * @return число измененных строк
     */
    int enableDefaultActiveServer();

    int deleteServersFromRestrictions();

    Single<ServerEntity> getServerSingle(String id, boolean isRestrictions);

    Single getActiveServerSingle();

    /**
     * Удаление серверов из конфигурации. Если после удаления активного сервера нет, активным
     * становится сервер по умолчанию
     * @return число удаленных записей
     */
    default int deleteServersFromRestrictionsAndCheckActiveServer(){
        // This follows the same order as deleteServerAndCheckActiveServer: delete first, then
        // restore an active server if none is left.
        int deletedCount = deleteServersFromRestrictions();
        ServerEntity activeServer = getActiveServer();
        if (activeServer == null) {
            enableDefaultActiveServer();
        }
        return deletedCount;
    }

    /**
     * Сбрасывает активные сервера и делает активным указанный сервер, а при отрицательном id
     * сервер по умолчанию
     * @param activeServerId id сервера
     * @return суммарное число измененных записей
     */
    default int setActiveServer(long activeServerId) {
        int result = 0;

        result += disableActiveServer();
        // Any id of -1 or below selects the default server, matching the -1 sentinel used by
        // ServerConverter.toServerEntity. Example: setActiveServer(-1) clears all flags, then
        // enables the default, and returns the sum of both row counts.
        result += activeServerId > -1
                ? enableActiveServer(activeServerId)
                : enableDefaultActiveServer();
        return result;
    }
}
