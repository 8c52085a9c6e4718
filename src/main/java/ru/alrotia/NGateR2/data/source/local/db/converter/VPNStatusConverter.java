package ru.alrotia.NGateR2.data.source.local.db.converter;

import ru.alrotia.NGateR2.data.source.local.db.entity.VPNStatusEntity;
import ru.alrotia.NGate_API.VPNStatusInfo;

/**
 * Класс преобразования сущностей для БД в сущностия приложения и обратно
 */
public class VPNStatusConverter {

    /**
     * Метод преобразования сущности из таблицы StatusInfo в стандартную
     * @param entity сущность типы VPNStatusEntity
     * @return стандартная сущность VPNStatusInfo
     */
    public static VPNStatusInfo toVPNStatusInfo(VPNStatusEntity entity) {
        if (entity == null) {
            return null;
        }
        // The server id is not a constructor argument, so it is set after construction. The
        // entity's own row id is not carried into VPNStatusInfo.
        VPNStatusInfo vpnStatusInfo =
                new VPNStatusInfo(entity.getServerAlias(), entity.isRestrictions(), entity.getStatus(),
                        entity.getDetailedErrorCode(), entity.getSender());
        vpnStatusInfo.setServerId(entity.getServerId());
        return vpnStatusInfo;
    }

    /**
     * Метод получения сущности в виде, пригодном для записи в БД
     * @param vpnStatusInfo сущность VPNStatusInfo
     * @return сущность типы VPNStatusEntity
     */
    public static VPNStatusEntity toVPNStatusEntity(VPNStatusInfo vpnStatusInfo) {
        if (vpnStatusInfo == null) {
            return null;
        }
        // Only the server id is copied after construction. The row id is not taken from
        // VPNStatusInfo, so the entity keeps its default row id.
        VPNStatusEntity vpnStatusEntity = new VPNStatusEntity(vpnStatusInfo.getServerAlias(), vpnStatusInfo.isRestrictions(),
                vpnStatusInfo.getStatus(), vpnStatusInfo.getDetailedErrorCode(), vpnStatusInfo.getSender());
        vpnStatusEntity.setServerId(vpnStatusInfo.getServerId());
        return vpnStatusEntity;
    }
}
