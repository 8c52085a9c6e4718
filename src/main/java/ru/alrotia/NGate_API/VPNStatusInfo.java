/*
 * Holds one saved VPN status record. The alias, the restrictions flag, the status, the detailed
 * error code and the sender are fixed at construction, while serverId is set afterwards through
 * setServerId.
 */
package ru.alrotia.NGate_API;

/**
 * Last VPN status of a server, as the service saves it.
 */
public class VPNStatusInfo {

    /**
     * This field is not final and the constructor does not take it, so it reads 0 until
     * setServerId is called.
     */
    private long serverId;
    private final String serverAlias;
    private final boolean isRestrictions;
    private final int status;
    private final int detailedErrorCode;
    private final int sender;

    public VPNStatusInfo(String serverAlias, boolean isRestrictions, int status,
                         int detailedErrorCode, int sender) {
        this.serverAlias = serverAlias;
        this.isRestrictions = isRestrictions;
        this.status = status;
        this.detailedErrorCode = detailedErrorCode;
        this.sender = sender;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getServerId() {
        return serverId;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public boolean isRestrictions() {
        return isRestrictions;
    }

    public int getStatus() {
        return status;
    }

    public int getDetailedErrorCode() {
        return detailedErrorCode;
    }

    public int getSender() {
        return sender;
    }
}
