package ru.alrotia.NGateR2.data.source.local.db.dao;

import android.database.Cursor;

import io.reactivex.rxjava3.core.Single;

import ru.alrotia.NGateR2.data.source.local.db.entity.VPNStatusEntity;

/**
 * Интерфейс Dao для таблицы StatusInfo
 */
public interface VPNStatusDao {

    /**
     * Вставка статуса сервера в таблицу StatusInfo
     * @param vpnStatusEntity статус
     * @return id вставленной записи
     */
    long insertVPNStatus(VPNStatusEntity vpnStatusEntity);

    /**
     * Сущность последнего статуса сервера провайдеру контента
     * @return последний статус сервера
     */
    Cursor getVPNStatusForContentProvider();

    /**
     * Reads only the row with id 0. The Single fails with EmptyResultSetException when that row is
     * absent.
     */
    Single getVPNStatus();
}
